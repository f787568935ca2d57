/*
 * Routes reward request callbacks to whichever ReplyView the presenter has attached; success shows
 * the reward, failure or error shows an error, completion hides loading.
 */
package app.task.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import app.task.net.entity.TaskRewardEntity

class RewardListener(private val presenter: TaskPresenter) : BaseNetListener<TaskRewardEntity?> {
    override fun onSuccess(response: TaskRewardEntity?) {
        // With no view attached, ?. skips the call.
        presenter.currentView()?.showReward(response)
    }

    override fun onFailure(errorMsg: String?) {
        presenter.currentView()?.showError()
    }

    override fun onComplete() {
        presenter.currentView()?.hideLoading()
    }

    override fun onError() {
        presenter.currentView()?.showError()
    }
}
