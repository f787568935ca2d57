/*
 * Binds the same kind of grid as LargeLotteryAdapter, but each non-image cell puts everything into
 * the single tv_lottery_money text. Its leading part (the message, "???" or the amount) is red and
 * 1.2 times larger, and any following message keeps the default style. selectPosition tracks a
 * single checked cell through selectedView, unchecking the previous one first.
 */
package com.melnetec.qmssl.module.lottery.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import app.lottery.entity.LotteryEntity
import java.math.BigDecimal

class LotteryAdapter(layoutResId: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {
    @JvmField
    var selectedView: CheckedTextView? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        val entity = item as LotteryEntity
        // Index 4 is found by looking the entity up in the data; that cell shows only the image
        // and has no background.
        val type = getItemPosition(entity)
        if (type == 4) {
            // 该位置只显示图片
            holder.setGone(R.id.tv_lottery_money, true)
            holder.setGone(R.id.img_lottery_money, false)
            holder.setBackgroundResource(R.id.container_lottery_money, 0)
        } else {
            if (entity.showMessage) {//显示文字
                val csb = SpannableStringBuilder()
                // Split into two halves (the first one longer), joined with a line break.
                val tips = entity.message.chunked((entity.message.length + 1) / 2).joinToString("\n")
                // Always 1.2, so the null check below always passes and the RelativeSizeSpan is
                // always applied.
                val textSizeScale = 1.2f as Float?
                val start = csb.length
                csb.append(tips)
                val end = csb.length
                val color = Color.RED
                csb.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                if (textSizeScale != null) {
                    csb.setSpan(RelativeSizeSpan(textSizeScale), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                holder.setText(R.id.tv_lottery_money, csb)
            } else {//非文字
                if (0 == entity.amount) {
                    val stringBuilder = SpannableStringBuilder()
                    val textSizeScale = 1.2f as Float?
                    val start = stringBuilder.length
                    // The line break sits inside the styled span so that the message starts on its
                    // own line.
                    stringBuilder.append("???\n")
                    val end = stringBuilder.length
                    val color = Color.RED
                    // INCLUSIVE_EXCLUSIVE means text appended at the span's end is not styled, so
                    // the message added next stays in the default color and size.
                    stringBuilder.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    if (textSizeScale != null) {
                        stringBuilder.setSpan(RelativeSizeSpan(textSizeScale),start,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    stringBuilder.append(entity.message)
                    holder.setText(R.id.tv_lottery_money, stringBuilder)
                } else {
                    val stringBuilder = SpannableStringBuilder()
                    // The amount is divided by 1000 and truncated to 3 decimals: 2500 becomes
                    // "2.5元" followed by a line break.
                    val showMoney = BigDecimal(entity.amount.toString())
                        .divide(BigDecimal(1000.toString()), 3, BigDecimal.ROUND_DOWN)
                        .stripTrailingZeros()
                        .toPlainString()
                    val tips = "${showMoney}元\n"
                    val textSizeScale = 1.2f as Float?
                    val start = stringBuilder.length
                    stringBuilder.append(tips)
                    val end = stringBuilder.length
                    val color = Color.RED
                    stringBuilder.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    if (textSizeScale != null) {
                        stringBuilder.setSpan(RelativeSizeSpan(textSizeScale),start,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    stringBuilder.append(entity.message)
                    holder.setText(R.id.tv_lottery_money, stringBuilder)
                }
            }
        }
    }

    /**
     * Passing -1 only unchecks the previous cell. If no view is found at the position,
     * selectedView is set to null, so a later call has nothing to uncheck.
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
