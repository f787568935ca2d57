/*
 * Binds a grid of DailyWithdrawLotteryEntity cells. Index 4 shows only the image; every other cell
 * shows either the message text or an amount with its message, plus an optional tag badge.
 * selectPosition keeps at most one CheckedTextView checked by remembering it in selectedView and
 * unchecking it before checking the next.
 */
package com.melnetec.qmssl.module.lottery.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import app.lottery.entity.DailyWithdrawLotteryEntity
import java.math.BigDecimal

class LargeLotteryAdapter(layoutResId: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {
    @JvmField
    var selectedView: CheckedTextView? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        val entity = item as DailyWithdrawLotteryEntity
        // The index comes from looking the entity up with getItemPosition. Index 4 hides both
        // texts and clears the container background by setting resource 0.
        when (getItemPosition(entity)) {
            4 -> {
                // 该位置只显示图片
                holder.setGone(R.id.rl_large_lottery_money, true)
                holder.setGone(R.id.tv_lottery_money, true)
                holder.setGone(R.id.img_lottery_money, false)
                holder.setBackgroundResource(R.id.container_lottery_money, 0)
            }
            else -> {
                // 金额
                if (entity.showMessage) {//显示文字
                    holder.setText(
                        R.id.tv_large_lottery_money,
                        entity.message.chunked((entity.message.length + 1) / 2).joinToString("\n")
                    )
                    holder.setGone(R.id.tv_large_lottery_money_tips, true)
                } else {//非文字
                    holder.setGone(R.id.tv_large_lottery_money_tips, false)
                    if (0 == entity.amount) {
                        holder.setText(R.id.tv_large_lottery_money, "???")
                        holder.setText(R.id.tv_large_lottery_money_tips, entity.message)
                    } else {
                        // The amount is divided by 1000 and truncated to 3 decimals, so 1500 shows
                        // as "1.5元".
                        val showMoney = BigDecimal(entity.amount.toString())
                            .divide(BigDecimal(1000.toString()), 3, BigDecimal.ROUND_DOWN)
                            .stripTrailingZeros()
                            .toPlainString()
                        holder.setText(R.id.tv_large_lottery_money, "${showMoney}元")
                        holder.setText(R.id.tv_large_lottery_money_tips, entity.message)
                    }
                }
                val tag = entity.tag
                if (tag == null || tag.isBlank()) {
                    holder.setGone(R.id.tv_large_lottery_money_min, true)
                } else {
                    holder.setVisible(R.id.tv_large_lottery_money_min, true)
                    holder.setText(R.id.tv_large_lottery_money_min, entity.tag)
                }
            }
        }
    }

    /**
     * Passing -1 only clears the current check. tv_lottery_money must be a CheckedTextView or the
     * cast throws; if no view is found at that position, selectedView becomes null.
     */
    fun selectPosition(position: Int) {
        if (selectedView != null) {
            selectedView!!.setChecked(false)
        }
        if (position != -1) {
            val vh = getViewByPosition(position, R.id.tv_lottery_money)
            val cv =
                vh as CheckedTextView?
            cv?.setChecked(true)
            selectedView = cv
        }
    }
}
