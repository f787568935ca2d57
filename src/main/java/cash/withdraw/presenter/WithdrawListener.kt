/*
 * Forwards withdrawal request results to the DetailView of a WithdrawPresenter, looking the view
 * up on each call so that a missing view just skips the update.
 */
package cash.withdraw.presenter

import app.withdraw.entity.WithdrawResultEntity
import com.melnetec.qmssl.module.base.BaseNetListener

class WithdrawListener (val presenter: WithdrawPresenter): BaseNetListener<Any?> {
    override fun onComplete() {
        WithdrawPresenter.currentView(presenter)?.hideLoading()
    }

    override fun onError() {
        WithdrawPresenter.currentView(presenter)?.showError()
        WithdrawPresenter.currentView(presenter)?.showMessage("")
    }

    override fun onFailure(msg: String?) {
        WithdrawPresenter.currentView(presenter)?.showError()
        // A failure shows its message, or "unknown" when none is given; onError above passes an
        // empty message instead.
        WithdrawPresenter.currentView(presenter)?.showMessage(msg ?: "unknown")
    }

    override fun onSuccess(res: Any?) {
        // A null result still reaches showDetail; a result of any other type throws
        // ClassCastException.
        val resultEntity = res as WithdrawResultEntity?
        WithdrawPresenter.currentView(presenter)?.showDetail(resultEntity)
    }
}
