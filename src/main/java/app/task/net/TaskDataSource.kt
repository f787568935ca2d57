package app.task.net

import app.task.net.entity.TaskResponseEntity
import app.user.api.ApiClient
import app.util.IoToMainTransformer
import com.melnetec.qmssl.module.base.BaseNetListener

/**
 * TaskPresenter keeps one instance in its model field; it fetches the day's task list.
 */
class TaskDataSource {

    fun fetchReplyList(listener: BaseNetListener<TaskResponseEntity?>) {
        ApiClient.Holder.instance.createApi().getDailyReplyList()
            .compose(IoToMainTransformer.INSTANCE)
            .subscribe(ReplyListObserver(listener))
    }
}
