/*
 * Builds and shows modal dialogs and declares the callback interfaces they report to. Each dialog
 * inflates its layout into an AlertDialog and wires debounced clicks on a close view and an action
 * view. It turns off cancelling, shows the dialog, then sets a 0.9 dim on its window. The
 * withdraw-success dialog chooses between two sets of texts and callbacks from the lottery count
 * and the scene. It then sends one analytics event for scenes 0, 1 and 2.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.withdraw.entity.WithdrawResultEntity
import com.melnetec.asxld.R
import app.ext.debouncedClick

object DialogUtil {

    /**
     * Implemented by listeners that ConfirmDismissAction and CancelDismissAction call; those
     * actions dismiss the dialog after each call.
     */
    interface DialogActionListener {
        fun onConfirm(dialog: Dialog)
        fun onCancel()
    }

    /**
     * The agree buttons here never dismiss the dialog, so closing it after onAgree is the
     * listener's job.
     */
    interface DialogCallback {
        fun onAgree(dialog: Dialog)
    }

    /**
     * Both methods get the withdraw-success dialog while it is still showing; closing it is up to
     * the listener.
     */
    interface WithdrawDialogListener {
        fun onDrawPrize(dialog: Dialog)
        fun onContinueAnswer(dialog: Dialog)
    }

    /**
     * Returns the shown dialog so the caller can close it later. The context must not be null: it
     * is inflated from and then forced with !!.
     */
    fun showCongratsDialog(
        context: Context?,
        subTitle: CharSequence,
        agreeText: CharSequence,
        listener: DialogCallback,
        exit: Runnable?
    ): Dialog {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.dialog_general_congratulations, null)
        val createDialog = AlertDialog.Builder(context!!, R.style.GuideDialogTheme)
            .setView(inflate)
            .create()
        val imgCloseBtn = inflate.findViewById<View>(R.id.imgCloseBtn)
        // The close view dismisses the dialog and then runs exit if one was given; the agree view
        // only calls the listener.
        imgCloseBtn.debouncedClick {
            createDialog.dismiss()
            exit?.run()
        }
        val tvWithdrawSuccessSubTitle = inflate.findViewById<TextView>(R.id.tvWithdrawSuccessSubTitle)

        tvWithdrawSuccessSubTitle.text = subTitle
        val tvAgree = inflate.findViewById<TextView>(R.id.tvAgree)
        tvAgree.text = agreeText

        tvAgree.debouncedClick {
            listener.onAgree(createDialog)
        }
        // With cancelling off, neither the back key nor a touch outside closes the dialog, so only
        // the two views act on it.
        createDialog.setCancelable(false)
        createDialog.setCanceledOnTouchOutside(false)
        createDialog.setOnKeyListener(BackKeyBlocker.INSTANCE)
        createDialog.show()
        val window = createDialog.window
        window?.setDimAmount(0.9f)
        return createDialog
    }

    /**
     * 提现成功弹框
     * 如果奖券数大于0且scene不为2 展示 领取奖券样式
     * 否则 展示继续答题样式
     */
    @SuppressLint("SetTextI18n")
    fun showWithdrawSuccessDialog(
        context: Context,
        scene: Int,
        withdrawResultEntity: WithdrawResultEntity,
        listener: WithdrawDialogListener,
        runnable: Runnable?
    ) {
        // Highlight colour, used for the amount in the title and for the remaining-question count
        // in the subtitle.
        val textColor = ContextCompat.getColor(context, R.color.color_FC4543)
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.dialog_withdraw_success, null)

        // Any exception while building or showing is printed and swallowed, so the caller gets
        // neither a dialog nor an error.
        try {
            val dialog = AlertDialog.Builder(context, R.style.DialogTheme)
                .setView(inflate)
                .create()

            val tvAgree = inflate.findViewById<TextView>(R.id.tvAgree)
            val imgCloseBtn = inflate.findViewById<View>(R.id.imgCloseBtn)
            imgCloseBtn.debouncedClick {
                dialog.dismiss()
                runnable?.run()
            }

            val tvWithdrawSuccessTitle = inflate.findViewById<TextView>(R.id.tvWithdrawSuccessTitle)
            val tvWithdrawSuccessSubTitle = inflate.findViewById<TextView>(R.id.tvWithdrawSuccessSubTitle)

            val withdrawAmount = withdrawResultEntity.amount

            // The amount is divided by 1000, truncated to 3 decimals and stripped of trailing
            // zeros before 元 is appended: 1500 shows as 1.5 and 1234 as 1.234.
            val withdrawAmountTemp =
                NumberUtil.divideToScaledString(withdrawAmount, 1000, 3)

            val drawStatus = SpannableStringBuilder()
            drawStatus.append("提现")
            // The span runs from the end of the prefix to the end of the number, so only the
            // amount is coloured, not the surrounding text.
            var start = drawStatus.length
            drawStatus.append(withdrawAmountTemp)
            var end = drawStatus.length
            drawStatus.setSpan(
                ForegroundColorSpan(textColor),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            drawStatus.append("元")

            tvWithdrawSuccessTitle.text = drawStatus

            // Scene 2 always gets the continue-answer layout, even with lottery chances left, and
            // so does a lotteryNumber of zero or less.
            if (withdrawResultEntity.lotteryNumber > 0 && scene != 2) {
                tvAgree.debouncedClick({
                    listener.onDrawPrize(dialog)
                })
                tvWithdrawSuccessSubTitle.text = "当前可继续进行提现抽奖"
                tvAgree.text = "去抽奖"
            } else {
                tvAgree.debouncedClick({
                    listener.onContinueAnswer(dialog)
                })

                val drawStatus2 = SpannableStringBuilder()
                drawStatus2.append("距离下次提现机会，还差")
                val needRightNumberTemp = withdrawResultEntity.lotteryNeedRightNumber.toString()

                start = drawStatus2.length
                drawStatus2.append(needRightNumberTemp)
                end = drawStatus2.length
                drawStatus2.setSpan(
                    ForegroundColorSpan(textColor),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                drawStatus2.append("道题")

                tvWithdrawSuccessSubTitle.text = drawStatus2
                tvAgree.text = "继续答题"
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            // The window is attached without focus because the flag is set before show(); it is
            // cleared right after, so the window can take focus once it is shown.
            val window = dialog.window
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )

            dialog.show()

            dialog.window?.setDimAmount(0.9f)

            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            // Scenes other than 0, 1 and 2 send no event.
            when(scene){
                0 ->{
                    ThinkingAnalyticsHelper.trackEvent("withdraw_success_pvlog_100")
                }
                1 ->{
                    ThinkingAnalyticsHelper.trackEvent("withdraw_winning_pvlog_100")
                }

                2 ->{
                    ThinkingAnalyticsHelper.trackEvent("answer_reward_draw_win_100")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
