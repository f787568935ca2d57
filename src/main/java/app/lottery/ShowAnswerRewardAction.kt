/*
 * When invoked, logs the reward popup analytics event with the entry's rightNumber as "type", then
 * passes the entry to the adapter's withdraw listener.
 */
package app.lottery

import app.lottery.entity.LargeWithdrawEntity
import app.util.ThinkingAnalyticsHelper
import com.melnetec.qmssl.module.lottery.adapter.DailyLotteryAdapter

class ShowAnswerRewardAction(private val item: LargeWithdrawEntity, private val adapter: DailyLotteryAdapter) :()->Unit {
    override fun invoke() {
        val param = HashMap<String, Any>()
        param["type"] = item.rightNumber
        ThinkingAnalyticsHelper.trackEvent("answer_reward_popup_problem_200", param)

        adapter.onWithdrawListener.onWithdraw(item)
    }
}
