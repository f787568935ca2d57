/*
 * Listener for a withdraw dialog: drawing again closes that dialog and resets the ring counter to
 * 0, while continuing closes both dialogs.
 */
package app.lottery.dialog

import android.app.Dialog
import app.util.DialogUtil

// 弹窗回调
class LotteryRetryListener(private val dialog: LotteryDialog) : DialogUtil.WithdrawDialogListener {
    override fun onDrawPrize(dialog: Dialog) {
        dialog.dismiss()
        this.dialog.currentIndex = 0
    }

    override fun onContinueAnswer(dialog: Dialog) {
        dialog.dismiss()
        this.dialog.dismiss()
    }
}
