/*
 * Bridges a network stream to a BaseNetListener of LargeWithdrawPageEntity: onComplete and onError
 * are relayed, and each emitted RepoEntity with non-null data is cast and passed to onSuccess.
 */
package app.withdraw.observer

import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class DataObserver(private val listener: BaseNetListener<LargeWithdrawPageEntity<LargeWithdrawEntity>>) :
    BaseObserver() {


    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        listener.onError()
    }

    override fun onNext(data: Any) {
        // A payload that is not an RepoEntity throws ClassCastException here.
        val apiResponse = data as RepoEntity<*>
        // Null data yields no onSuccess call, so for that response the listener sees only
        // onComplete.
        if (apiResponse.data != null) {
            listener.onSuccess(apiResponse.data as LargeWithdrawPageEntity<LargeWithdrawEntity>)
        }
    }
}
