/*
 * Presenter with no members of its own, typed to any view.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BasePresenter

class EmptyPresenter : BasePresenter<Any>() {
}
