/*
 * Unwraps a RepoEntity response into a DoubleRewardEntity for the listener, and forwards errors
 * and completion unchanged.
 */
package app.net.observer

import app.lottery.entity.DoubleRewardEntity
import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class DoubleRewardObserver(
    val listener: BaseNetListener<DoubleRewardEntity>
) : BaseObserver() {

    /**
     * A result that is not a RepoEntity, or data of another type, throws ClassCastException; null
     * data skips onSuccess.
     */
    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data as DoubleRewardEntity?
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
