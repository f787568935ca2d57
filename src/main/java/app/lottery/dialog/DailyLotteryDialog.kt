/*
 * Shows a bottom-anchored list of daily withdraw entries from the API and serves as the adapter's
 * withdraw and answer listener. onCreate builds the binding and adapter and then calls
 * loadRecords. On success loadRecords fills the adapter, caches the page in UserHolder and posts
 * LotteryPageUpdatedEvent. A withdraw opens LargeLotteryDialog for the chosen entry. That dialog's
 * success callback reloads the list and shows a congrats dialog.
 */
package app.lottery.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.LotteryPageUpdatedEvent
import app.ext.debouncedClick
import app.glide.UserHolder
import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import app.user.api.ApiClient
import app.util.DialogUtil
import app.util.IoToMainTransformer
import app.util.NumberUtil
import app.util.ThinkingAnalyticsHelper
import app.withdraw.observer.DataObserver
import app.withdraw.observer.WithdrawRepository
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.DialogLargeLotteryBinding
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.lottery.adapter.DailyLotteryAdapter
import org.greenrobot.eventbus.EventBus

class DailyLotteryDialog constructor(context: Context, style: Int) : Dialog(context, style),
    DailyLotteryAdapter.OnWithdrawListener, DailyLotteryAdapter.OnAnswerListener {

    lateinit var binding: DialogLargeLotteryBinding
    /**
     * Both lateinit fields are set only in onCreate, so calling loadRecords or onWithdraw earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: DailyLotteryAdapter

    private val withdrawRepository = WithdrawRepository()

    companion object {
        const val REQUEST_CODE = 0x00
    }

    /**
     * The success callback receives reward and balance, reloads the records, and formats both with
     * NumberUtil.divideToScaledString using 1000 and 3. The congrats button goes through
     * DialogCloseListener, which dismisses this dialog as well as the congrats one.
     */
    override fun onWithdraw(item: LargeWithdrawEntity) {
        LargeLotteryDialog(context, item.id, { reward, balance ->
            loadRecords()
            DialogUtil.showCongratsDialog(context,
                HtmlCompat.fromHtml(App.instance.resources.getString(
                    R.string.lottery_withdraw_money_success_text
                ).format(
                    NumberUtil.divideToScaledString(reward, 1000, 3),
                    NumberUtil.divideToScaledString(balance, 1000, 3)
                ),HtmlCompat.FROM_HTML_MODE_LEGACY),
                "继续答题赚钱",
                DialogCloseListener(this@DailyLotteryDialog), NoopRunnable.INSTANCE)
        }, RefreshRunnable(this@DailyLotteryDialog), R.style.DialogTheme).show()

    }

    /**
     * Answering closes this dialog, whether it comes from the list adapter or from
     * WithdrawDialogDismissListener.
     */
    override fun onAnswer() {
        dismiss()
    }

    /**
     * The request result is handled through DataObserver. Failures, errors and completion are
     * ignored, so the adapter keeps whatever list it showed before.
     */
    fun loadRecords() {
        ApiClient.Holder.instance.createApi().getDailyWithdrawList()
            .compose(IoToMainTransformer.INSTANCE)
            .subscribe(DataObserver(object : BaseNetListener<Any?> {
                override fun onFailure(msg: String?) {
                }

                override fun onSuccess(obj: Any?) {
                    // A null page leaves the adapter unchanged. The null is still written to
                    // UserHolder.largeWithdraw and the event is still posted.
                    val pageData = obj as LargeWithdrawPageEntity<LargeWithdrawEntity>?
                    with(adapter) {
                        if (pageData != null) {
                            lotteryData = pageData
                            setList(pageData.withdrawList)
                        }
                    }
                    UserHolder.largeWithdraw = pageData
                    // Runs after UserHolder.largeWithdraw is set, so anything reacting to
                    // LotteryPageUpdatedEvent sees the new page.
                    EventBus.getDefault().post(LotteryPageUpdatedEvent())
                }

                override fun onComplete() {
                }

                override fun onError() {
                }

            }))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThinkingAnalyticsHelper.trackEvent("answer_reward_popup_pvlog_100")

        Log.i("lotterylog", "DailyLotteryDialog onAttachedToWindow ")
    }

    /**
     * The back event is tracked before super, so it is logged however the dialog is detached.
     */
    override fun onDetachedFromWindow() {
        ThinkingAnalyticsHelper.trackEvent("answer_reward_popup_back_200")

        super.onDetachedFromWindow()
        Log.i("lotterylog", "DailyLotteryDialog onDetachedFromWindow")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside taps cannot close it. Only the close button, onAnswer or
        // DialogCloseListener dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding = DialogLargeLotteryBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val dialogWindow = window
        val attributes = dialogWindow!!.attributes
        attributes.dimAmount = 0.8f
        attributes.gravity = Gravity.BOTTOM
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = attributes

        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        binding.imgCloseBtn.debouncedClick { dismiss() }


        // The adapter must exist before loadRecords runs, because the success callback writes into
        // it. This dialog serves as both its withdraw and answer listener.
        adapter = DailyLotteryAdapter(R.layout.adapter_large_lottery, this, this)


        with(binding) {

            with(recycleView) {
                this.adapter = this@DailyLotteryDialog.adapter
                layoutManager = LinearLayoutManager(this@DailyLotteryDialog.context)
            }


            loadRecords()
        }
    }
}
