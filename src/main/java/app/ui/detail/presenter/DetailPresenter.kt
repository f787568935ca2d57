/*
 * Presenter for an ItemView; its companion exposes the view so DetailListener can update it.
 */
package app.ui.detail.presenter

import app.net.observer.NullMarker
import app.ui.result.ItemView
import com.melnetec.qmssl.module.base.BasePresenter

class DetailPresenter : BasePresenter<ItemView>() {

    val observer = NullMarker()

    companion object {
        fun viewOf(reference: DetailPresenter) = reference.view
    }

}
