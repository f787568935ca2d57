/*
 * View contract for showing a possibly null list of withdraw records.
 */
package app.ui.view

import app.withdraw.entity.WithdrawRecordEntity
import com.melnetec.qmssl.module.base.BaseView
import java.util.ArrayList

interface ItemListView : BaseView {
    fun showItems(videos: ArrayList<WithdrawRecordEntity>?)
}
