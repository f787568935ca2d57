/*
 * Passes a double-reward response to the ListPresenter's view as a withdraw dialog; errors and
 * failures both show the error view, and completion hides loading.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import app.lottery.entity.DoubleRewardEntity

class DoubleRewardNetListener(val presenter: ListPresenter) : BaseNetListener<DoubleRewardEntity> {

    override fun onSuccess(data: DoubleRewardEntity) {
        presenter.viewOf()?.showWithdrawDialog(data)
    }

    override fun onError() {
        presenter.viewOf()?.showError()
    }

    override fun onComplete() {
        presenter.viewOf()?.hideLoading()
    }

    override fun onFailure(message: String?) {
        presenter.viewOf()?.showError()
    }
}
