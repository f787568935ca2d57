/*
 * Callback that only dismisses the bound AlertDialog when invoked.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DismissAction2(
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }

}
