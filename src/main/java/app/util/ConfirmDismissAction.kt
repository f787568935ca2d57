/*
 * Callback that hands the dialog to the listener's onConfirm and then dismisses it, so the
 * listener sees it still showing.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class ConfirmDismissAction(
    private val listener: DialogUtil.DialogActionListener,
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        listener.onConfirm(dialog)
        dialog.dismiss()
    }

}
