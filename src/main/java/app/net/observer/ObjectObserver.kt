/*
 * Passes the untyped data of each RepoEntity response to the listener and relays error and
 * completion callbacks.
 */
package app.net.observer

import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class ObjectObserver(
    val listener: BaseNetListener<Any>
) : BaseObserver() {

    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        listener.onError()
    }

    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data
        // Skipped when the response or its data is null.
        wrap?.let { listener.onSuccess(it) }
    }

}
