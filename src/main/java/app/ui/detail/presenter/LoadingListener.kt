/*
 * Drives ContentPresenter's ResultView from network callbacks: it hides loading on completion,
 * shows the error on any failure, and shows the result on success.
 */
package app.ui.detail.presenter

import com.melnetec.qmssl.module.base.BaseNetListener

class LoadingListener(
    val reference: ContentPresenter
) : BaseNetListener<Any?> {

    override fun onComplete() {
        ContentPresenter.viewOf(reference)?.hideLoading()
    }

    override fun onError() {
        ContentPresenter.viewOf(reference)?.showError()
    }

    override fun onFailure(errors: String?) {
        ContentPresenter.viewOf(reference)?.showError()
    }

    override fun onSuccess(data: Any?) {
        // The data is ignored.
        ContentPresenter.viewOf(reference)?.showResult()
    }
}
