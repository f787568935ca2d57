/*
 * Hands a page of videos from a list request to the ListPresenter's view through showRecords;
 * errors and failures show the error view, and completion hides loading.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import app.lottery.entity.PageEntity
import app.lottery.entity.VideoEntity

class VideoListNetListener(val presenter: ListPresenter) : BaseNetListener<PageEntity<VideoEntity>> {

    override fun onSuccess(data: PageEntity<VideoEntity>) {
        presenter.viewOf()?.showRecords(data)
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
