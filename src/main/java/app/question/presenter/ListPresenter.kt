/*
 * Exposes the attached LotteryView to list listeners; viewOf yields null when none is attached.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BasePresenter
import app.lottery.view.LotteryView
import app.net.observer.EmptyMarker

class ListPresenter: BasePresenter<LotteryView>() {

    @JvmField
    val model = EmptyMarker()

    fun viewOf(): LotteryView? = view

}
