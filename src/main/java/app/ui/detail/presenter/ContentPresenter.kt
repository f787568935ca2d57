/*
 * Presenter for a ResultView; its companion exposes the view so LoadingListener can drive it.
 */
package app.ui.detail.presenter

import app.net.observer.NullMarker
import app.ui.result.ResultView
import com.melnetec.qmssl.module.base.BasePresenter

class ContentPresenter : BasePresenter<ResultView>() {

    val observer = NullMarker()

    companion object {
        fun viewOf(reference: ContentPresenter) = reference.view
    }

}
