/*
 * View contract that adds displaying a single LoginQuitInfoEntity to BaseView.
 */
package app.ui.result

import app.lottery.entity.LoginQuitInfoEntity
import com.melnetec.qmssl.module.base.BaseView

interface ItemView : BaseView {
    fun showItem(info: LoginQuitInfoEntity)
}
