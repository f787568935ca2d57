/*
 * Presenter for the history list; it holds its own WithdrawRepository and lets listeners reach its
 * ItemListView through currentView, which may return null.
 */
package cash.withdraw.presenter

import app.ui.view.ItemListView
import app.withdraw.observer.WithdrawRepository
import com.melnetec.qmssl.module.base.BasePresenter

class HistoryPresenter : BasePresenter<ItemListView>() {

    val api:WithdrawRepository = WithdrawRepository()

    companion object{
        fun currentView(presenter: HistoryPresenter): ItemListView? {
            return presenter.view
        }
    }
}
