/*
 * Delivers the UserEntity carried in a RepoEntity response to the listener; errors run base
 * handling first, then the listener's onError.
 */
package app.net.observer

import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver
import com.melnetec.qmssl.module.home.model.bean.UserEntity

/**
 * 用户信息观察者
 */
class UserObserver(
    val listener: BaseNetListener<UserEntity>
) : BaseObserver() {

    /**
     * Nothing reaches onSuccess when the response or its data is null.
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
