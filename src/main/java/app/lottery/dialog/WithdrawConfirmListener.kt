/*
 * This is the no-prize dialog's agree action. It dismisses that dialog and the lottery dialog,
 * then calls `againWithdraw` with the result's amount and the kept amount.
 */
package app.lottery.dialog

import android.app.Dialog
import app.util.DialogUtil
import kotlin.jvm.internal.Ref

class WithdrawConfirmListener(private val dialog: LargeLotteryDialog,private val keepMoney: Ref.IntRef) : DialogUtil.DialogCallback {

    override fun onAgree(dialog: Dialog) {
        this@WithdrawConfirmListener.dialog.dismiss()
        dialog.dismiss()
        // `result` must still be set when this runs.
        this@WithdrawConfirmListener.dialog.againWithdraw(this@WithdrawConfirmListener.dialog.result!!.amount,keepMoney.element)
    }
}
