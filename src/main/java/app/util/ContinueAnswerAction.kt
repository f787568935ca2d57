/*
 * Binds one dialog to a withdraw listener's continue-answer callback as a function with no
 * arguments.
 */
package app.util

import androidx.appcompat.app.AlertDialog

class ContinueAnswerAction(
    private val listener: DialogUtil.WithdrawDialogListener,
    private val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        listener.onContinueAnswer(dialog)
    }
}
