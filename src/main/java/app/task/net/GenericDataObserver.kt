package app.task.net

import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver
import app.user.api.ApiResponse2

class GenericDataObserver internal constructor(private val listener: BaseNetListener<Any?>) : BaseObserver() {
    override fun onNext(o: Any) {
        // A value that is not ApiResponse2 throws ClassCastException here.
        val response: ApiResponse2<Any> = o as ApiResponse2<Any>
        val data = response.data
        // Responses carrying null data are dropped without calling the listener.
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
