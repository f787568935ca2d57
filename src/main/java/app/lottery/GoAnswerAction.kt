/*
 * Invoking it forwards to the adapter's onAnswerListener.onAnswer, so the adapter's owner decides
 * what answering means.
 */
package app.lottery

import com.melnetec.qmssl.module.lottery.adapter.DailyLotteryAdapter

class GoAnswerAction(private val adapter: DailyLotteryAdapter) :() -> Unit {
    override fun invoke() {
        adapter.onAnswerListener.onAnswer()
    }
}
