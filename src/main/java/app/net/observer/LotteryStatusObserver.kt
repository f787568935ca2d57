/*
 * Casts a RepoEntity response's data to LotteryStatusEntity and hands it to the listener; errors
 * and completion pass straight through.
 */
package app.net.observer

import app.lottery.entity.LotteryStatusEntity
import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class LotteryStatusObserver(
    val listener: BaseNetListener<LotteryStatusEntity>
) : BaseObserver() {

    /**
     * Null data, or a null response, means onSuccess is never called.
     */
    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data as LotteryStatusEntity?
        wrap?.let { listener.onSuccess(wrap) }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }

}
