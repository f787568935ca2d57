/*
 * Maps network callbacks onto DetailPresenter's ItemView: loading is hidden on completion and
 * every failure shows the error state.
 */
package app.ui.detail.presenter

import app.lottery.entity.LoginQuitInfoEntity
import com.melnetec.qmssl.module.base.BaseNetListener

class DetailListener(
    val reference: DetailPresenter
) : BaseNetListener<Any?> {

    override fun onComplete() {
        // Each call is skipped while the presenter has no view.
        DetailPresenter.viewOf(reference)?.hideLoading()
    }

    override fun onError() {
        DetailPresenter.viewOf(reference)?.showError()
    }

    override fun onFailure(errors: String?) {
        DetailPresenter.viewOf(reference)?.showError()
    }

    override fun onSuccess(data: Any?) {
        // Data of another type throws ClassCastException; null data shows the error instead of an
        // item.
        val item = data as LoginQuitInfoEntity?
        if (item != null) {
            DetailPresenter.viewOf(reference)?.showItem(item)
        } else {
            DetailPresenter.viewOf(reference)?.showError()
        }
    }

}
