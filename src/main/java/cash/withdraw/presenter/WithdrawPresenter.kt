/*
 * Loads the withdrawal page for a DetailView: fetchWithdrawPage builds the request from the
 * ApiClient holder rather than the api field, composes it with IoToMainTransformer and subscribes
 * a PageObserver wrapping an inline listener. Each callback looks the view up again through
 * currentView, so updates are dropped while it is null.
 */
package cash.withdraw.presenter

import app.ui.view.DetailView
import app.user.api.ApiClient
import app.util.IoToMainTransformer
import app.withdraw.entity.WithdrawPageEntity
import app.withdraw.observer.PageObserver
import app.withdraw.observer.WithdrawRepository
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BasePresenter

class WithdrawPresenter: BasePresenter<DetailView>() {

    val api = WithdrawRepository()

    companion object {
        fun currentView(presenter: WithdrawPresenter): DetailView? {
            return presenter.view
        }
    }

    fun fetchWithdrawPage() {
        ApiClient.Holder.instance.createApi().getWithdrawList()
                .compose(IoToMainTransformer.INSTANCE)
                .subscribe(PageObserver(object: BaseNetListener<Any?> {
            override fun onComplete() {
                currentView(this@WithdrawPresenter)?.hideLoading()
            }

            override fun onError() {
                currentView(this@WithdrawPresenter)?.showError()
            }

            override fun onFailure(msg: String?) {
                currentView(this@WithdrawPresenter)?.showError()
            }

            override fun onSuccess(res: Any?) {
                // Success casts the result to WithdrawPageEntity and hands it, possibly null, to
                // showBanner; a result of any other type throws ClassCastException.
                val withdrawPageEntity = res as WithdrawPageEntity?
                currentView(this@WithdrawPresenter)?.showBanner(withdrawPageEntity)
            }
        }))
    }
}
