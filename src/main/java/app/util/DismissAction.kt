/*
 * A function object that dismisses the given dialog when invoked.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DismissAction(private val dialog: AlertDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
