/*
 * On the congrats dialog's confirm button, notifies the adapter's answer listener first and then
 * dismisses that dialog.
 */
package app.lottery

import android.app.Dialog
import app.util.DialogUtil
import com.melnetec.qmssl.module.lottery.adapter.DailyLotteryAdapter

class WithdrawDialogDismissListener(private val adapter: DailyLotteryAdapter) :DialogUtil.DialogCallback{
    override fun onAgree(dialog: Dialog) {
        adapter.onAnswerListener.onAnswer()
        dialog.dismiss()
    }
}
