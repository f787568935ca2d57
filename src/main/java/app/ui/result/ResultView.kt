/*
 * View contract adding a parameterless result display to BaseView.
 */
package app.ui.result

import com.melnetec.qmssl.module.base.BaseView

interface ResultView : BaseView {
    fun showResult()
}
