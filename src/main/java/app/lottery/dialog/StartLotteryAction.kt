/*
 * Starts a draw on a `LotteryDialog`. With no user or no draws left, it only shows a toast.
 * Otherwise it disables the start button, begins the free spin with message 256 and submits the
 * withdraw request, passing the start time so the answer can be timed.
 */
package app.lottery.dialog

import app.glide.UserHolder
import app.util.ThinkingAnalyticsHelper
import app.util.ToastUtil

class StartLotteryAction(val lotteryDialog: LotteryDialog) : () -> Unit {
    override fun invoke() {
        lotteryDialog.handler.removeCallbacksAndMessages(null)
        ThinkingAnalyticsHelper.trackEvent("answer_luck_draw_start_200")
        val context = lotteryDialog.context
        val user = UserHolder.getUser()

        if (user == null || user.lotteryNumber <= 0) {
            ToastUtil.showToast("不满足要求，无法抽奖")
            return
        }
        lotteryDialog.binding.lotteryMoneyStart.isEnabled = false
        lotteryDialog.handler.sendEmptyMessage(256)
        val startLotteryRequestTime = System.currentTimeMillis()
        lotteryDialog.withdrawRepository.submitWithdraw(
            0,
            2,
            LotteryNetListener(startLotteryRequestTime, lotteryDialog, context)
        )
    }
}
