/*
 * Relays the outcome of a paged withdrawal-list request to the LotteryView held by a
 * ListPresenter; each callback rereads the view and skips the call when none is attached.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity

class DailyWithdrawListNetListener(val presenter: ListPresenter) : BaseNetListener<LargeWithdrawPageEntity<LargeWithdrawEntity>> {

    override fun onSuccess(data: LargeWithdrawPageEntity<LargeWithdrawEntity>) {
        presenter.viewOf()?.showLotteryList(data)
    }

    override fun onError() {
        presenter.viewOf()?.showError()
    }

    override fun onComplete() {
        presenter.viewOf()?.hideLoading()
    }

    /**
     * The failure message is dropped; failures show the same error view as errors.
     */
    override fun onFailure(message: String?) {
        presenter.viewOf()?.showError()
    }
}
