/*
 * Accepts any result, including null, and does nothing in any of its four callbacks.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener

class EmptyNetListener : BaseNetListener<Any?> {
    override fun onSuccess(data: Any?) {}
    override fun onError() {}
    override fun onComplete() {}
    override fun onFailure(message: String?) {}
}
