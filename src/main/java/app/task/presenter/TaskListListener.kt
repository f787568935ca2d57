/*
 * Routes task-list callbacks to the presenter's attached ReplyView: success shows the list,
 * failure or error ends the load, completion hides loading.
 */
package app.task.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import app.task.net.entity.TaskResponseEntity

class TaskListListener(private val presenter: TaskPresenter) : BaseNetListener<TaskResponseEntity?> {
    override fun onSuccess(response: TaskResponseEntity?) {
        // A null response is still passed on to showReplyList.
        presenter.currentView()?.showReplyList(response)
    }

    override fun onFailure(errorMsg: String?) {
        presenter.currentView()?.onLoadFinished()
    }

    override fun onComplete() {
        presenter.currentView()?.hideLoading()
    }

    override fun onError() {
        presenter.currentView()?.onLoadFinished()
    }
}
