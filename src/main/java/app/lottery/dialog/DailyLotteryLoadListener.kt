/*
 * Fills the LargeLotteryDialog's wheel adapter from a list of DailyWithdrawLotteryEntity. An empty
 * placeholder entry is added, and failures, errors and completion are ignored.
 */
package app.lottery.dialog

import com.melnetec.qmssl.module.base.BaseNetListener
import app.lottery.entity.DailyWithdrawLotteryEntity

internal class DailyLotteryLoadListener(private val owner: LargeLotteryDialog) : BaseNetListener<Any?> {
    override fun onSuccess(obj: Any?) {
        (obj ?: return).run {
            val entities = this as ArrayList<DailyWithdrawLotteryEntity?>
            with(owner) {
                with(entities) {
                    adapter.setList(ArrayList<DailyWithdrawLotteryEntity?>().apply {
                        // the empty entry fills the centre slot of the wheel (or ends a shorter list)
                        if (entities.size in 1..8) {
                            addAll(entities)
                            add(minOf(4, size), DailyWithdrawLotteryEntity(0, 0, "", "", false))
                        }
                    } as Collection<Any>)
                }
            }
        }
    }

    override fun onFailure(msg: String?) { }

    override fun onError() { }

    override fun onComplete() { }

}
