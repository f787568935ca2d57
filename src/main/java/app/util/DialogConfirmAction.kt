/*
 * Adapts the listener's confirm callback into a function, passing it the dialog.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DialogConfirmAction(
    private val listener: DialogUtil.DialogActionListener,
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        listener.onConfirm(dialog)
    }
}
