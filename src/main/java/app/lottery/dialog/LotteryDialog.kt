/*
 * Shows a non-cancelable lottery dialog whose prizes sit in a 3x3 RecyclerView grid with a blank
 * centre, and whose highlightSlot marks one of the eight outer cells in clockwise ring order. The
 * dialog owns a main-looper Handler driven by LotteryDialogHandlerCallback. LotteryNetListener
 * writes lotteryResult, currentIndex and targetIndex and sends that Handler a message. onCreate
 * must run before the window is attached, because the attach and detach hooks use binding and
 * handler. On a no-win result, showFailureDialog updates the stored user from lotteryResult and
 * opens a follow-up dialog whose buttons can close this one.
 */
package app.lottery.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.event.BalanceChangedEvent
import app.ext.debouncedClick
import app.glide.UserHolder
import app.lottery.entity.LotteryEntity
import app.util.ContinueAnswerAction
import app.util.DismissRunAction
import app.util.MmkvStore
import app.util.ScaleOnTouchListener
import app.util.ThinkingAnalyticsHelper
import app.withdraw.entity.WithdrawResultEntity
import app.withdraw.observer.WithdrawRepository
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.DialogLotteryBinding
import com.melnetec.qmssl.module.lottery.GridSpacingItemDecoration
import com.melnetec.qmssl.module.lottery.adapter.LotteryAdapter
import com.melnetec.qmssl.module.lottery.ui.LotteryDialogLayoutManager
import org.greenrobot.eventbus.EventBus

class LotteryDialog(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {
    lateinit var binding: DialogLotteryBinding
    lateinit var adapter: LotteryAdapter

    /**
     * Latest server answer, set by LotteryNetListener and read by showFailureDialog to update the
     * stored user.
     */
    @JvmField var lotteryResult: WithdrawResultEntity? = null
    val withdrawRepository = WithdrawRepository()
    val callback = LotteryDialogHandlerCallback(this, context)
    /**
     * Created in onCreate on the main looper. Calling removeCallbacksAndMessages(null) on it
     * clears the delayed guide runnable and any pending messages together.
     */
    lateinit var handler: Handler

    /**
     * Ring counter. LotteryNetListener reduces it modulo 8 before it sets a stop target.
     */
    @JvmField var currentIndex = 0
    var rotateAnimator: ObjectAnimator? = null
    var lampBackgrounds = arrayOf(R.drawable.ic_lottery_lamp_bg, R.drawable.ic_lottery_lamp_bg2)
    var guideAnimator: ObjectAnimator? = null
    /**
     * Stop position as a ring count. When LotteryNetListener sets it, it is always in 12..19, so
     * targetIndex % 8 is the ring cell; for example, grid 8 gives 12.
     */
    @JvmField var targetIndex = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.i("LotteryLog", "LotteryDialog2 onAttachedToWindow ")
        // Makes one full turn every 10 s at constant speed and repeats until onDetachedFromWindow
        // cancels it. Each frame is also passed to WheelBackgroundListener.
        rotateAnimator = ObjectAnimator.ofFloat(binding.lotteryMoneySunBg, "rotation", 0f, 360f).apply {
            duration = 10000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(WheelBackgroundListener(this@LotteryDialog))
        }
        rotateAnimator?.start()

        // The guide hand pulses at once only on the very first open, which is recorded in
        // MmkvStore. Later opens post it on handler with a 3 s delay, so clearing handler before
        // then stops it from showing.
        if (!MmkvStore.getBool("FIRST_ENTER_LOTTERY")) {
            MmkvStore.put("FIRST_ENTER_LOTTERY", true)
            startGuideAnimation()
        } else {
            handler.postDelayed(GuideAnimationRunnable(this), 3000L)
        }
    }

    /**
     * Hides the hand, cancels both animators and drops all queued handler work before detaching,
     * so no posted runnable or message runs against a closed dialog.
     */
    override fun onDetachedFromWindow() {
        binding.guideHandIv.visibility = View.INVISIBLE
        guideAnimator?.cancel()
        rotateAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
        Log.i("LotteryLog", "LotteryDialog2 onDetachedFromWindow")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches are ignored, so only the close button or code can
        // dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding = DialogLotteryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setDimAmount(0.9f)
        handler = Handler(Looper.getMainLooper(), callback)


        binding.imgCloseBtn.debouncedClick {
            dismiss()
        }

        // The start button shrinks to 90% while pressed, and its click goes to StartLotteryAction.
        binding.lotteryMoneyStart.apply { setOnTouchListener(ScaleOnTouchListener(this, 0.9f)) }
        binding.lotteryMoneyStart.debouncedClick(StartLotteryAction(this))

        adapter = LotteryAdapter(R.layout.adapter_lottery)
        binding.recycleView.adapter = adapter
        val layoutManager = LotteryDialogLayoutManager(context)
        binding.recycleView.layoutManager = layoutManager
        // Three columns with dp_5 spacing make the 3x3 grid that the positions 0..8 from
        // highlightSlot refer to.
        binding.recycleView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                context.resources.getDimension(R.dimen.dp_5).toInt()
            )
        )
        val dataList = mutableListOf<LotteryEntity>()
        (UserHolder.config?.let {
            // A list outside 1..8 leaves the grid empty. The blank entry at position 4 is the grid
            // centre, which the ring skips; a list shorter than 4 gets it at its end.
            if (it.lotteryList.size in 1..8) {
                dataList.addAll(it.lotteryList)
                // With 8 prizes, the first four keep positions 0..3, the blank lands at 4 and the
                // rest move to 5..8, filling nine cells. With 3 prizes, the blank sits at 3.
                dataList.add(minOf(4, dataList.size), LotteryEntity(0, 0, "", false))
            }
        })
        adapter.setList(dataList)
        ThinkingAnalyticsHelper.trackEvent("answer_luck_draw_pvlog_100")
    }

    /**
     * Ring order 0..7 covers grid cells 0,1,2,5,8,7,6,3 and never 4. Worked cases: 12 gives ring 4
     * and grid 8, 15 gives ring 7 and grid 3, and 9 gives ring 1 and grid 1.
     */
    fun highlightSlot(index: Int) {
        // 按顺时针把环形序号(0-7)映射为九宫格中的格子位置
        val logicalIndex = (index) % 8

        val selectIndex = when (logicalIndex) {
            3 -> 5
            7 -> 3
            in 4..6 -> 12 - logicalIndex
            else -> logicalIndex
        }
        adapter.selectPosition(selectIndex)
    }


    /**
     * Pulses the guide hand between 90% and full size in 600 ms cycles with no end. It is kept in
     * guideAnimator so that detaching can cancel it.
     */
    fun startGuideAnimation() {
        // 显示手势
        binding.guideHandIv.visibility = View.VISIBLE

        // 点击动画效果
        val clickAnim = ObjectAnimator.ofPropertyValuesHolder(
            binding.guideHandIv,
            PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f, 1.0f, 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f, 1.0f, 0.9f)
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 600
        }
        clickAnim.start()

        guideAnimator = clickAnim
    }

    companion object {
        // 未中奖：同步用户数据并弹出提现失败弹窗
        @JvmStatic
        fun showFailureDialog(dialog: LotteryDialog, context: Context, probability: Float) {
            ThinkingAnalyticsHelper.trackEvent("withdraw_no_winning_pvlog_100")
            // Resets the board for another try: the start button is enabled again, spin messages
            // and guide runnables are cleared, and the selection is removed with -1.
            dialog.binding.lotteryMoneyStart.isEnabled = true
            dialog.handler.removeCallbacksAndMessages(null)
            dialog.adapter.selectPosition(-1)
            val user = UserHolder.user
            // If there is no user or no result, the user update is skipped but the failure dialog
            // is still built. rightNumber becomes lotteryRightNumber minus the result's
            // lotteryNeedRightNumber, for example 10 - 3 = 7. The user is then saved under USER
            // before BalanceChangedEvent is posted.
            if (user != null) {
                val result = dialog.lotteryResult
                if (result != null) {
                    user.balance = result.balance
                    user.lotteryNumber = result.lotteryNumber
                    user.rightNumber = user.lotteryRightNumber - result.lotteryNeedRightNumber
                    MmkvStore.mmkv?.encode("USER", user)
                    EventBus.getDefault().post(BalanceChangedEvent())
                }
            }
            val failureListener = WithdrawFailureListener(dialog)
            val closeAction = DismissRunnable(dialog)
            val color = ContextCompat.getColor(context, R.color.color_FC4543)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_failure, null)
            try {
                val failureDialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(view).create()
                val tvAgree = view.findViewById<TextView>(R.id.tvAgree)
                // Close runs DismissRunnable for this dialog through DismissRunAction. tvAgree
                // goes through WithdrawFailureListener, whose onContinueAnswer closes both
                // dialogs.
                view.findViewById<View>(R.id.imgCloseBtn).debouncedClick(DismissRunAction(failureDialog, closeAction))
                tvAgree.debouncedClick(ContinueAnswerAction(failureListener, failureDialog))
                val subTitle = view.findViewById<TextView>(R.id.tvWithdrawFailureSubTitle)
                val builder = SpannableStringBuilder()
                builder.append("\u4e0b\u4e00\u6b21\u62bd\u4e2d")
                // probability is a fraction, so 0.5 is printed as 50.0%. Only this appended part
                // is coloured with color_FC4543.
                val text = "\u63d0\u73b0\u6982\u7387" + probability * 100 + "%"
                val start = builder.length
                builder.append(text)
                builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                subTitle.text = builder
                failureDialog.setCancelable(false)
                failureDialog.setCanceledOnTouchOutside(false)
                // The window is shown while not focusable and made focusable right after show, so
                // it does not take focus at the moment it appears.
                failureDialog.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                failureDialog.show()
                failureDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
