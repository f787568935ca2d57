/*
 * Same as EmptyNetListener: takes any result, including null, and ignores all four callbacks.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener

class NoopNetListener : BaseNetListener<Any?> {
    override fun onSuccess(result: Any?) {}
    override fun onError() {}
    override fun onComplete() {}
    override fun onFailure(message: String?) {}
}
