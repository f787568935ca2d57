/*
 * Callback whose only effect is dismissing the bound AlertDialog.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DismissDialogAction(
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }

}
