/*
 * Unwraps a RepoEntity response into a paged large-withdraw entity for the listener and passes
 * errors and completion straight through.
 */
package app.net.observer

import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class LargeWithdrawPageObserver(
    val listener: BaseNetListener<LargeWithdrawPageEntity<LargeWithdrawEntity>>
) : BaseObserver() {

    /**
     * The cast checks only LargeWithdrawPageEntity; the element type is erased, so items of the
     * wrong type fail later when read.
     */
    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data as LargeWithdrawPageEntity<LargeWithdrawEntity>?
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
