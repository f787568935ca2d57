/*
 * View contract for showing a withdraw result, a withdraw page banner and a text message.
 */
package app.ui.view

import app.withdraw.entity.WithdrawPageEntity
import app.withdraw.entity.WithdrawResultEntity
import com.melnetec.qmssl.module.base.BaseView

interface DetailView : BaseView {
    fun showDetail(page: WithdrawResultEntity?)

    fun showBanner(page: WithdrawPageEntity?)

    fun showMessage(text: String)

}
