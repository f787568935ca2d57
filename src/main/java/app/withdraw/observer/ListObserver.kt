/*
 * Relays a stream to a listener of DailyWithdrawLotteryEntity lists the same way DataObserver
 * does: only non-null RepoEntity data reaches onSuccess.
 */
package app.withdraw.observer

import app.lottery.entity.DailyWithdrawLotteryEntity
import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class ListObserver(private val listener: BaseNetListener<ArrayList<DailyWithdrawLotteryEntity>>) :
    BaseObserver() {


    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        listener.onError()
    }

    override fun onNext(data: Any) {
        val apiResponse = data as RepoEntity<*>
        if (apiResponse.data != null) {
            // Erasure means this cast checks only ArrayList; a wrong element type fails later,
            // when items are read.
            listener.onSuccess(apiResponse.data as ArrayList<DailyWithdrawLotteryEntity>)
        }
    }
}
