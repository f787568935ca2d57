/*
 * Callback that calls the listener's onCancel before dismissing the bound AlertDialog, so the
 * listener runs while the dialog is still showing.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class CancelDismissAction(
    private val listener: DialogUtil.DialogActionListener,
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        listener.onCancel()
        dialog.dismiss()
    }

}
