/*
 * A function with no arguments that dismisses the dialog first and then tells the listener of the
 * cancel.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DismissAndCancelAction(
    private val dialog: AlertDialog,
    private val listener: DialogUtil.DialogActionListener
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        listener.onCancel()
    }
}
