/*
 * Callback that passes the bound Dialog to the listener's onAgree and leaves dismissing to it.
 */
package app.util

import android.app.Dialog

class DialogAgreeAction(
    private val listener: DialogUtil.DialogCallback,
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        listener.onAgree(dialog)
    }

}
