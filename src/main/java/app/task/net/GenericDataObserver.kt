/*
 * Unwraps the data field of each response and passes it to the listener, and forwards error and
 * completion calls to it.
 */
package app.task.net

import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver
import app.user.api.RepoEntity

class GenericDataObserver internal constructor(private val listener: BaseNetListener<Any?>) : BaseObserver() {
    override fun onNext(o: Any) {
        // A value that is not RepoEntity throws ClassCastException here.
        val response: RepoEntity<Any> = o as RepoEntity<Any>
        val data = response.data
        // A response with null data is skipped, so the listener gets no onSuccess for it.
        if (data != null) {
            listener.onSuccess(data)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }
}
