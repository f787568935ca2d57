/*
 * Dismisses the dialog first, then runs the runnable; a null runnable only dismisses.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DismissRunAction(
    private val dialog: AlertDialog,
    private val runnable: Runnable?
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        runnable?.run()
    }
}
