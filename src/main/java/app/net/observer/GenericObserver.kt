/*
 * Forwards the data field of each RepoEntity response to the listener untyped, alongside error and
 * completion callbacks.
 */
package app.net.observer

import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

/**
 * 普通监听
 */
class GenericObserver(
    val listener: BaseNetListener<Any>
) : BaseObserver() {

    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data
        wrap?.let { listener.onSuccess(it) }
    }

    override fun onError(e: Throwable) {
        // The base error handling runs before the listener's onError is called.
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }

}
