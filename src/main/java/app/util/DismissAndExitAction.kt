/*
 * Callback that dismisses the bound AlertDialog first and then runs the exit Runnable.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DismissAndExitAction(
    private val dialog: AlertDialog,
    private val exit: Runnable
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        exit.run()
    }

}
