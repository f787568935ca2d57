/*
 * Shows a congrats dialog for a withdrawal of the given entry, and its button calls
 * WithdrawDialogDismissListener for the same adapter.
 */
package app.lottery

import androidx.core.text.HtmlCompat
import app.glide.UserHolder
import app.lottery.entity.LargeWithdrawEntity
import app.util.DialogUtil
import app.util.NumberUtil
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.module.lottery.adapter.DailyLotteryAdapter

class ShowWithdrawSuccessAction (private val adapter: DailyLotteryAdapter, private val item: LargeWithdrawEntity) :()->Unit {
    override fun invoke() {
        // With no cached user it returns quietly and no dialog is shown.
        val user = UserHolder.user ?: return
        DialogUtil.showCongratsDialog(adapter.context,
            HtmlCompat.fromHtml(
                App.instance.resources.getString(R.string.lottery_withdraw_money_success_text).format(
                    NumberUtil.formatThousands(item.reward),
                    NumberUtil.formatThousands(item.reward - user.balance)
                ),HtmlCompat.FROM_HTML_MODE_LEGACY),
            "继续答题赚钱",
            WithdrawDialogDismissListener(adapter), null)
    }
}
