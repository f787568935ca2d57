/*
 * Unwraps a RepoEntity response into a page of VideoEntity items for the listener; errors and
 * completion are forwarded as is.
 */
package app.net.observer

import app.lottery.entity.PageEntity
import app.lottery.entity.VideoEntity
import app.user.api.RepoEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class PagedObserver(
    val listener: BaseNetListener<PageEntity<VideoEntity>>
) : BaseObserver() {

    /**
     * Only PageEntity is checked at runtime; a page holding other item types passes the cast and
     * fails when its items are read.
     */
    override fun onNext(result: Any?) {
        // 返回成功，校验数据
        val rm = result as RepoEntity<*>?
        val wrap = rm?.data as PageEntity<VideoEntity>?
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
