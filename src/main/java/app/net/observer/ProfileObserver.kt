/*
 * Casts a RepoEntity response's data to UserEntity for the listener and forwards errors and
 * completion, behaving like UserObserver.
 */
package app.net.observer

import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver
import com.melnetec.qmssl.module.home.model.bean.UserEntity

/**
 * 用户信息观察者
 */
class ProfileObserver(
    val listener: BaseNetListener<UserEntity>
) : BaseObserver() {

    /**
     * A non-RepoEntity result or non-UserEntity data throws ClassCastException; null skips
     * onSuccess.
     */
    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data as UserEntity?
        wrap?.let { listener.onSuccess(it) }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }

}
