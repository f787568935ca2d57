/*
 * Shows the lottery status returned for a video reply on the ListPresenter's view; unlike the
 * other list listeners, errors and failures show the empty view instead of the error view.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import app.lottery.entity.LotteryStatusEntity

class VideoReplyNetListener(val presenter: ListPresenter) : BaseNetListener<LotteryStatusEntity> {

    override fun onSuccess(data: LotteryStatusEntity) {
        presenter.viewOf()?.showResult(data)
    }

    override fun onError() {
        presenter.viewOf()?.showEmpty()
    }

    override fun onComplete() {
        presenter.viewOf()?.hideLoading()
    }

    override fun onFailure(message: String?) {
        presenter.viewOf()?.showEmpty()
    }
}
