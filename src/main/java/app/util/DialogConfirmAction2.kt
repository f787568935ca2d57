/*
 * Callback that passes the bound Dialog to the listener's onAgree when invoked, without dismissing
 * it.
 */
package app.util

import android.app.Dialog

class DialogConfirmAction2(
    private val listener: DialogUtil.DialogCallback,
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        listener.onAgree(dialog)
    }

}
