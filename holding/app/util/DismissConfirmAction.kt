package app.util

import androidx.appcompat.app.AlertDialog

class DismissConfirmAction(
    private val dialog: AlertDialog,
    private val listener: ConfirmDialogListener
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        listener.onCancel()
    }
}
