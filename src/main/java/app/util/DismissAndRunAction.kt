/*
 * Callback that dismisses the bound AlertDialog first and then runs the given Runnable.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class DismissAndRunAction(
    private val dialog: AlertDialog,
    private val runnable: Runnable
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        runnable.run()
    }

}
