/*
 * Confirm button handler that dismisses the owning DailyLotteryDialog and then the congrats dialog
 * itself.
 */
package app.lottery.dialog

import android.app.Dialog
import app.util.DialogUtil

class DialogCloseListener(private val dialogOwner: DailyLotteryDialog) :DialogUtil.DialogCallback{
    override fun onAgree(dialog: Dialog) {
        dialogOwner.dismiss()
        dialog.dismiss()
    }
}
