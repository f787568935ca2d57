/*
 * Delivers a WithdrawPageEntity from a stream to its listener; errors and completion are relayed,
 * and responses without data are dropped silently.
 */
package app.withdraw.observer

import app.user.api.RepoEntity
import app.withdraw.entity.WithdrawPageEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class PageObserver(private val listener: BaseNetListener<WithdrawPageEntity>) :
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
            // Unlike the generic list casts, this cast is fully checked at runtime, so a
            // mismatched payload fails at once.
            listener.onSuccess(apiResponse.data as WithdrawPageEntity)
        }
    }
}
