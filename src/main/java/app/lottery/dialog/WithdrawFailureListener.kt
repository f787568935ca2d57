/*
 * Listener for the no-win dialog: onDrawPrize does nothing, while onContinueAnswer closes the
 * given dialog and the lottery dialog.
 */
package app.lottery.dialog

import android.app.Dialog
import app.util.DialogUtil

// 弹窗回调
class WithdrawFailureListener(private val dialog: LotteryDialog) :
    DialogUtil.WithdrawDialogListener {
    override fun onDrawPrize(dialog: Dialog) {

    }

    override fun onContinueAnswer(dialog: Dialog) {
        dialog.dismiss()
        this.dialog.dismiss()
    }
}
