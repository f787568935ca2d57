/*
 * Hands the TaskRewardEntity from each response to the listener and forwards error and completion
 * calls, like ReplyListObserver.
 */
package app.task.net

import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver
import app.task.net.entity.TaskRewardEntity
import app.user.api.RepoEntity

class RewardObserver(private val listener: BaseNetListener<TaskRewardEntity?>) : BaseObserver() {
    override fun onNext(o: Any) {
        val response: RepoEntity<TaskRewardEntity> = o as RepoEntity<TaskRewardEntity>
        val data = response.data
        // Null data means the listener gets no onSuccess call.
        if (data != null) {
            listener.onSuccess(data)
        }
    }

    override fun onError(e: Throwable) {
        // Base handling runs before the listener's onError.
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }
}
