/*
 * Zero-argument callback that passes the bound AlertDialog to the listener's onAgree when invoked.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class AgreeWithAlertAction(
    private val listener: DialogUtil.DialogCallback,
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        listener.onAgree(dialog)
    }

}
