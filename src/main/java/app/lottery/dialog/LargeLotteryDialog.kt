/*
 * Runs a lottery dialog in which a highlight walks the eight border cells of a three-column prize
 * grid, then settles on the prize that a withdraw request returned. `handlerCallback` handles two
 * spin messages: 256 for a free spin with no end and 257 for slowing to a stop.
 * `LotteryResultListener` sets `result`, `targetIndex` and `currentIndex` before sending 257. When
 * the highlight lands, the cached user is updated from `result`, saved to MMKV and announced with
 * a `BalanceChangedEvent`, and a success or no-prize dialog follows.
 */
package app.lottery.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import app.event.BalanceChangedEvent
import app.glide.UserHolder
import app.lottery.entity.DailyWithdrawLotteryEntity
import app.withdraw.observer.ListObserver
import app.withdraw.observer.WithdrawRepository
import app.withdraw.entity.WithdrawResultEntity
import app.timer.TextCountDownTimer
import app.user.api.ApiClient
import app.util.DialogUtil
import app.util.IoToMainTransformer
import app.util.MmkvStore
import app.util.ScaleOnTouchListener
import app.util.ThinkingAnalyticsHelper
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.DialogLotteryBinding
import com.melnetec.qmssl.module.lottery.GridSpacingItemDecoration
import com.melnetec.qmssl.module.lottery.adapter.LargeLotteryAdapter
import com.melnetec.qmssl.module.lottery.ui.LargeLotteryLayoutManager
import com.melnetec.qmssl.widget.CountDownTextView
import org.greenrobot.eventbus.EventBus
import app.ext.debouncedClick
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

/**
 * `againWithdraw` receives the result amount and the kept amount when the no-prize dialog is
 * accepted. `exit` runs when the user leaves after a draw.
 */
class LargeLotteryDialog(
    context: Context, val style: Int,
    val againWithdraw: (withdrawCash: Int, amount: Int) -> Unit,
    val exit: Runnable,
    themeResId: Int
) : Dialog(context, themeResId) {
    /**
     * This is the latest draw result, or null before the server answers. The close button, the
     * success path and `showWithdrawFailureDialog` all read it, and the last one requires it to be
     * set.
     */
    @JvmField var result: WithdrawResultEntity? = null


    lateinit var binding: DialogLotteryBinding
    lateinit var adapter: LargeLotteryAdapter


    lateinit var handler: Handler

    var rotateAnimator: ObjectAnimator? = null
    var textAnim: ObjectAnimator? = null
    /**
     * Message 256 keeps stepping at a steady pace with no target. Message 257 steps toward
     * `targetIndex` and ends the draw there.
     */
    private val handlerCallback = Handler.Callback { msg ->
        when (msg.what) {
            256 -> {
                // One pulsing text animator for the whole spin; it is cancelled in
                // `onDetachedFromWindow`.
                if (textAnim?.isRunning != true) {
                    textAnim =
                        ObjectAnimator.ofFloat(binding.lotteryMoneyDesc, "alpha", 1f, 0.4f).apply {
                            this.repeatCount = ObjectAnimator.INFINITE
                            this.repeatMode = ObjectAnimator.REVERSE
                            this.duration = 1000
                        }
                    textAnim?.start()
                }

                // Each 256 posts a runnable 150 ms later, and that runnable queues the next 256
                // after another 150 ms. The highlight therefore moves every 300 ms until the
                // handler is cleared.
                handler.postDelayed({
                    selectPosition(currentIndex)
                    handler.sendEmptyMessageDelayed(256, 150)
                    currentIndex++
                    val bgIndex = currentIndex / 4 % lampDrawables.size
                    // The lamp frame switches every four steps: `currentIndex` 4–7 shows frame 1
                    // and 8–11 shows frame 0 again.
                    binding.lotteryLamp.setImageResource(lampDrawables[bgIndex])
                }, 150L)
                true
            }

            257 -> {
                selectPosition(currentIndex)
                if (currentIndex == targetIndex) {
                    onDrawLotterySuccess(currentIndex)
                } else {
                    // Steps take 50 ms until the highlight is within eight of the target, then
                    // slow down. For example, from 3 toward target 19, steps 3–10 wait 50 ms, 11
                    // waits 80, 12 waits 130, 13 waits 200 and 14–18 wait 300; on reaching 19 the
                    // draw completes.
                    val duration = if (currentIndex < targetIndex - 8) {
                        50L
                    } else {
                        when (targetIndex - currentIndex) {
                            8 -> 80L
                            7 -> 130L
                            6 -> 200L
                            else -> 300L
                        }
                    }
                    handler.sendEmptyMessageDelayed(257, duration)
                    currentIndex++
                }
                true
            }

            else -> false
        }
    }

    /**
     * These are ring steps. `currentIndex` grows without limit during a free spin and is folded
     * with % 8 before the stop.
     */
    @JvmField var currentIndex = 0
    @JvmField var targetIndex = 0

    /**
     * Clears all queued steps so the highlight stays on the won cell, then copies balance and draw
     * counts from `result` to the user. `extraMoney` is nonzero only when the description contains
     * a number. In that case it is the amount minus the balance just copied, and `showDialog` uses
     * it to choose between success and no-prize.
     */
    private fun onDrawLotterySuccess(position: Int) {
        val resultItem = result ?: return

        handler.removeCallbacksAndMessages(null)
        val user = UserHolder.getUser() ?: return
        user.balance = resultItem.balance
        user.lotteryNumber = resultItem.lotteryNumber
        user.rightNumber = user.lotteryRightNumber - resultItem.lotteryNeedRightNumber
        MmkvStore.mmkv?.encode("USER", user)
        EventBus.getDefault().post(BalanceChangedEvent())
        var extraMoney = 0
        val regex = Regex("(\\d+\\.?\\d*)")
        val matchResult = resultItem.description?.let { regex.find(it, 0) }
        if (matchResult != null) {
            extraMoney = resultItem.amount - user.balance
        }
        showDialog(
            extraMoney,
            resultItem.description,
            resultItem.expireTime,
            resultItem.nowTime,
            resultItem.id.toLong(),
            resultItem.amount,
        )
    }

    /**
     * When `extraMoney` is 0, shows the success dialog. Otherwise it clears the highlight and
     * saves the user again, falling back to `keepMoney`-based counts only when `result` is null.
     * For example, `keepMoney` 64 adds 32 draws and subtracts 2 from the right count.
     */
    private fun showDialog(
        extraMoney: Int,
        description: String?,
        expireTime: Long,
        nowTime: Long,
        id: Long,
        amount: Int
    ) {
        binding.lotteryMoneyStart.isEnabled = true
        if (extraMoney == 0) {
            val moreTime = expireTime - nowTime
            val listener = LargeLotteryRetryListener(this)
            DialogUtil.showWithdrawSuccessDialog(context, 2, result!!, listener, ExitRunnable(this))
        } else {
            adapter.selectPosition(-1)
            val keepMoney = amount - extraMoney
            val user = UserHolder.getUser()
            if (user != null) {
                user.balance = result?.balance ?: (user.balance + keepMoney)
                user.lotteryNumber = result?.lotteryNumber ?: (user.lotteryNumber + keepMoney / 2)
                user.rightNumber = user.lotteryRightNumber - (result?.lotteryNeedRightNumber ?: (keepMoney / 32))
                MmkvStore.mmkv
                    ?.encode("USER", user)
                EventBus.getDefault().post(BalanceChangedEvent())
            }
            showWithdrawFailureDialog(context)
        }
    }

    // maps a step on the ring to the grid cell it highlights
    fun selectPosition(step: Int) {
        // Steps 0–7 map to cells 0, 1, 2, 5, 8, 7, 6, 3, a clockwise walk around the grid border
        // that skips centre cell 4. For example, step 13 gives 13 % 8 = 5, and 12 − 5 = cell 7.
        val index = step % 8
        val selectIndex = when (index) {
            3 -> 5
            7 -> 3
            in 4..6 -> 12 - index
            else -> index
        }
        adapter.selectPosition(selectIndex)
    }

    /**
     * Turns the sun image once every 10 s, forever, and ties the level of the start button's
     * background to the angle.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThinkingAnalyticsHelper.trackEvent("answer_reward_draw_pvlog_100")
        Log.i("jdoe", "LargeLotteryDialog onAttachedToWindow ")


        rotateAnimator = ObjectAnimator.ofFloat(binding.lotteryMoneySunBg, "rotation", 0f, 360f).apply {
            duration = 10000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            addUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (binding.lotteryMoneyStart.background == null) return
                    var animatedValue = animation.animatedValue as Float
                    if (animatedValue > 360f) {
                        animatedValue %= 360f
                    }
                    // The level falls from 255 to 0 across 0–90° and 180–270° and rises back
                    // across 90–180° and 270–360°, so the button pulses twice per turn. At 45° the
                    // level is 255 × 45 / 90 = 127.
                    when (animatedValue) {
                        in 0f..90f -> {
                            binding.lotteryMoneyStart.getBackground()
                                .setLevel((255 * (90f - animatedValue) / 90f).toInt())
                        }

                        in 90f..180f -> {
                            binding.lotteryMoneyStart.getBackground()
                                .setLevel((255 * (animatedValue - 90f) / 90f).toInt())
                        }

                        in 180f..270f -> {
                            binding.lotteryMoneyStart.getBackground()
                                .setLevel((255 * (270f - animatedValue) / 90f).toInt())
                        }

                        in 270f..360f -> {
                            binding.lotteryMoneyStart.getBackground()
                                .setLevel((255 * (animatedValue - 270f) / 90f).toInt())
                        }
                    }
                }
            })
            start()
        }
    }

    /**
     * Stops the spin, clears the highlight and copies the counts from `result` to the user. The
     * result's amount minus the updated balance goes into `keepMoney` for the agree button. A
     * non-cancellable dialog then shows the amount and a countdown.
     */
    fun showWithdrawFailureDialog(context: Context) {
        ThinkingAnalyticsHelper.trackEvent("withdraw_no_winning_pvlog_100")
        binding.lotteryMoneyStart.isEnabled = true
        handler.removeCallbacksAndMessages(null)
        adapter.selectPosition(-1)

        // Stays 0 when there is no user or no result.
        val keepMoney = Ref.IntRef()

        val user = UserHolder.getUser()
        if (user != null) {
            val resultItem = result
            if (resultItem != null) {

                user.balance = resultItem.balance
                user.lotteryNumber = resultItem.lotteryNumber
                user.rightNumber = user.lotteryRightNumber - resultItem.lotteryNeedRightNumber

                // 使用 MMKV 保存最新用户信息

                MmkvStore.mmkv?.encode("USER", user)
                EventBus.getDefault().post(BalanceChangedEvent())

                keepMoney.element = resultItem.amount - user.balance
            }
        }

        val resultItem = result!!
        val amount = resultItem.amount
        val moreTime = resultItem.expireTime - resultItem.nowTime


        val dialogListener = WithdrawConfirmListener(this, keepMoney)
        val onClose: () -> Unit = {}

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_large_withdraw_failure, null)
        // An exception while building or showing the dialog is printed and swallowed, so no dialog
        // appears.
        try {
            val dialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(view).create()
            val tvAgree = view.findViewById<TextView>(R.id.tvAgree)
            view.findViewById<View>(R.id.imgCloseBtn).debouncedClick {
                dialog.dismiss()
                onClose()
            }
            tvAgree.debouncedClick {
                dialogListener.onAgree(dialog)
            }
            val subTitle = view.findViewById<TextView>(R.id.tvWithdrawFailureSubTitle)
            val subTitleFormat =
                App.instance.resources.getString(R.string.lottery_withdraw_money_failure_text)
            // amount is in thousandths, shown with up to three decimals
            val money = BigDecimal(amount.toString()).divide(BigDecimal(1000.toString()), 3, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString()
            // The formatted text is parsed as HTML. For example, amount 1500 shows as "1.5" and
            // 30000 as "30".
            subTitle.text = HtmlCompat.fromHtml(
                String.format(subTitleFormat, money),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            val timeView = view.findViewById<CountDownTextView>(R.id.tvWithdrawFailureTime)
            val timeFormat =
                App.instance.resources.getString(R.string.lottery_withdraw_money_time_text)
            // Cancels any timer left on the view from an earlier showing before counting down
            // expireTime − nowTime.
            timeView.timer?.cancel()
            val timer = TextCountDownTimer(moreTime, timeFormat, timeView)
            timeView.timer = timer
            timer.start()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            dialog.window?.setDimAmount(0.9f)
            ThinkingAnalyticsHelper.trackEvent("answer_reward_draw_lose_100")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val lampDrawables = arrayOf(R.drawable.ic_lottery_lamp_bg, R.drawable.ic_lottery_lamp_bg2)


    /**
     * Makes the dialog immune to back presses and outside taps. The binding is inflated before the
     * handler and buttons that use it are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding = DialogLotteryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setDimAmount(0.9f)
        handler = Handler(Looper.getMainLooper(), LargeLotteryHandlerCallback(this, context))
        binding.imgCloseBtn.debouncedClick {
            dismiss()
            // `exit` runs only if a draw produced a result; closing earlier just dismisses the
            // dialog.
            if (result != null) {
                exit.run()
            }

        }
        binding.lotteryMoneyStart.setOnTouchListener(ScaleOnTouchListener(binding.lotteryMoneyStart, 0.9f))
        binding.lotteryMoneyStart.debouncedClick(DrawStartAction(this))
        adapter = LargeLotteryAdapter(R.layout.adapter_large_lottery_dialog)
        binding.recycleView.adapter = adapter

        val layoutManager =
            LargeLotteryLayoutManager(context!!)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.addItemDecoration(
            GridSpacingItemDecoration(
                3, context!!.resources.getDimension(
                    R.dimen.dp_5
                ).toInt()
            )
        )

        // Loads the prize list on an IO thread and delivers it on the main thread.
        // `LotteryResultListener` later matches `result.id` against these items.
        ApiClient.Holder.instance.createApi().getDailyLotteryList().compose(IoToMainTransformer.INSTANCE)
            .subscribe(ListObserver(DailyLotteryLoadListener(this)))


    }

    override fun onDetachedFromWindow() {
        // Stops the animators and every queued spin step so nothing touches the bindings after
        // detach.
        rotateAnimator?.cancel()
        textAnim?.cancel()

        ThinkingAnalyticsHelper.trackEvent("answer_reward_draw_back_200")

        handler.removeCallbacksAndMessages(null)

        super.onDetachedFromWindow()
        Log.i("jdoe", "LargeLotteryDialog onDetachedFromWindow")
    }

    val withdrawRepository = WithdrawRepository()

    companion object {
        /** The wheel's state before any draw. */
        const val INITIAL_STATE = 0
    }
}
