/*
 * Handles the success dialog's buttons. Drawing again dismisses the dialog and resets the ring to
 * step 0; continuing dismisses it and runs the lottery dialog's `exit`.
 */
package app.lottery.dialog

import android.app.Dialog
import app.util.DialogUtil

class LargeLotteryRetryListener(val largeLotteryDialog: LargeLotteryDialog) : DialogUtil.WithdrawDialogListener {


        override fun onDrawPrize(dialogInterface: Dialog) {
            dialogInterface.dismiss()
            largeLotteryDialog.currentIndex = 0
        }

        override fun onContinueAnswer(dialogInterface: Dialog) {
            dialogInterface.dismiss()
            largeLotteryDialog.exit.run()
        }
    }
