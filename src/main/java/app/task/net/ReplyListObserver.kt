/*
 * Used by TaskDataSource.fetchReplyList: unwraps each response's TaskResponseEntity for the
 * listener and forwards error and completion calls.
 */
package app.task.net

import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver
import app.task.net.entity.TaskResponseEntity
import app.user.api.RepoEntity

class ReplyListObserver(private val listener: BaseNetListener<TaskResponseEntity?>) : BaseObserver() {
    override fun onNext(o: Any) {
        // Unchecked cast: a non-RepoEntity value throws, and the element type is not verified.
        val response: RepoEntity<TaskResponseEntity> = o as RepoEntity<TaskResponseEntity>
        val data = response.data
        // Null data yields no onSuccess call for that response.
        if (data != null) {
            listener.onSuccess(data)
        }
    }

    override fun onError(e: Throwable) {
        // super.onError runs before the listener hears of the failure.
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }
}
