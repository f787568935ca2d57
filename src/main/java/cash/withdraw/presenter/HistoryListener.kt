/*
 * Routes the results of a history request to the view of the given HistoryPresenter: completion
 * hides loading, both error paths show the error state and discard any message, and success shows
 * the page's list.
 */
package cash.withdraw.presenter

import app.lottery.entity.PageEntity
import app.withdraw.entity.WithdrawRecordEntity
import com.melnetec.qmssl.module.base.BaseNetListener

class HistoryListener(val presenter:HistoryPresenter): BaseNetListener<Any?> {

    override fun onComplete() {
        HistoryPresenter.currentView(presenter)?.hideLoading()
    }

    override fun onError() {
        HistoryPresenter.currentView(presenter)?.showError()
    }

    override fun onFailure(msg: String?) {
        HistoryPresenter.currentView(presenter)?.showError()
    }

    override fun onSuccess(res: Any?) {
        // Generic types are erased, so this cast checks only PageEntity; a null result passes a
        // null list on to showItems.
        val pageEntity = res as PageEntity<WithdrawRecordEntity>?
        HistoryPresenter.currentView(presenter)?.showItems(pageEntity?.list)
    }
}
