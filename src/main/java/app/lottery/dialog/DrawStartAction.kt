/*
 * Starts a draw in the owning LargeLotteryDialog. It tracks the start event, stops if no user is
 * cached, then disables the start button, signals the owner's handler and submits the withdraw
 * with a LotteryResultListener.
 */
package app.lottery.dialog

import android.widget.Toast
import app.util.ToastUtil
import app.glide.UserHolder
import app.util.ThinkingAnalyticsHelper

class DrawStartAction(private val owner: LargeLotteryDialog) :()->Unit {
    override fun invoke() {
        ThinkingAnalyticsHelper.trackEvent("answer_reward_draw_start_200")

        with(owner) {
            val context = context
            if (UserHolder.user == null) {
                ToastUtil.showToast("不满足要求，无法抽奖", Toast.LENGTH_SHORT)
                // In this case the button stays enabled and no request is sent.
                return
            }
            // Disabled while the draw runs; the result dialogs re-enable it.
            binding.lotteryMoneyStart.isEnabled = false

            handler.sendEmptyMessage(256)

           
            // The start time is passed to LotteryResultListener along with the owner and its
            // context.
            val currentTime = System.currentTimeMillis()
            withdrawRepository.submitWithdraw(
                style, 3,
                LotteryResultListener(currentTime, this, context)
            )
        }
    }
}
