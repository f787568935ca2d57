/*
 * Unwraps a RepoEntity response into a ConfigEntity and passes success, error and completion on to
 * the given listener.
 */
package app.net.observer

import app.lottery.entity.ConfigEntity
import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class ConfigObserver(
    val listener: BaseNetListener<ConfigEntity>
) : BaseObserver() {

    /**
     * Null data skips onSuccess; data that is not a ConfigEntity throws ClassCastException.
     */
    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data as ConfigEntity?
        wrap?.let { listener.onSuccess(it) }
    }

    override fun onError(e: Throwable) {
        // The base observer handles the error first, and only then is the listener told.
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }

}
