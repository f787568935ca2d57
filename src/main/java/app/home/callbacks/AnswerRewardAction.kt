/*
 * Acts as a no-argument action that reports the answer_reward_icon_200 event and then shows a
 * DailyLotteryDialog styled with DialogTheme.
 */
package app.home.callbacks

import app.lottery.dialog.DailyLotteryDialog
import app.util.ThinkingAnalyticsHelper
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.home.ui.HomeFragment

/**
 * 答题奖励图标点击动作。
 * 仅负责事件上报和弹出弹窗。
 */
internal class AnswerRewardAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        ThinkingAnalyticsHelper.trackEvent("answer_reward_icon_200")
        // Without an attached activity the event is still reported, but no dialog appears.
        fragment.mActivity?.let { act ->
            DailyLotteryDialog(
                act,
                R.style.DialogTheme
            ).show()
        }
    }
}
