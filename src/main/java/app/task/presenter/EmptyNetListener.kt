/*
 * A BaseNetListener whose four callbacks all do nothing, so any result is ignored.
 */
package app.task.presenter

import com.melnetec.qmssl.module.base.BaseNetListener

class EmptyNetListener : BaseNetListener<Any?> {
    override fun onSuccess(response: Any?) {}
    override fun onFailure(errorMsg: String?) {}
    override fun onComplete() {}
    override fun onError() {}
}
