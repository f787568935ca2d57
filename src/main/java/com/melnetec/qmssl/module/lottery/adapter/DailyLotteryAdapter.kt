/*
 * Binds each withdrawal-task row from a LargeWithdrawEntity together with the page-level
 * lotteryData, which supplies today's correct-answer count. convert builds a title with the
 * entity's rightNumber inserted at a "{{}}" marker, then a "today/required" counter and progress
 * bar. It then switches on status 0 to 4 to choose which views show and what the action button
 * does. Click handlers are action objects that receive this adapter, and the entity where needed,
 * so the two public listener fields are reachable from them.
 */
package com.melnetec.qmssl.module.lottery.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import com.melnetec.qmssl.widget.CountDownTextView
import app.ext.debouncedClick
import app.lottery.GoAnswerAction
import app.lottery.LotteryExpiredUpdater
import app.lottery.NoOpAction
import app.lottery.ShowAnswerRewardAction
import app.lottery.ShowWithdrawSuccessAction
import java.math.BigDecimal

class DailyLotteryAdapter(
    layoutResId: Int,
    @JvmField val onWithdrawListener: OnWithdrawListener,
    @JvmField val onAnswerListener: OnAnswerListener
) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {
    /**
     * Read on every bind for todayRightNumber; while it is null, the counter and the progress both
     * show 0.
     */
    @JvmField
    var lotteryData: LargeWithdrawPageEntity<LargeWithdrawEntity>? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        val entity = item as LargeWithdrawEntity
        val textColor = ContextCompat.getColor(context, R.color.color_FC4543)
        // The title must hold exactly one "{{}}" marker: "A{{}}B" with rightNumber 5 becomes "A5B"
        // with the 5 in red. With no marker or with several, the title view is left untouched.
        val splitArray = entity.title.split("{{}}")
        if (splitArray.size == 2) {
            val style = SpannableStringBuilder()
            style.append(splitArray[0])
            val right = entity.rightNumber.toString()
            var start = style.length
            style.append(right)
            var end = style.length
            // INCLUSIVE_EXCLUSIVE keeps the red off splitArray[1], which is appended right at the
            // span's end.
            style.setSpan(ForegroundColorSpan(textColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            style.append(splitArray[1])
            holder.setText(R.id.large_lottery_title, style)
        }

        val style2 = SpannableStringBuilder()
        val rightCount = lotteryData?.todayRightNumber?:0
        val rightCountText = rightCount.toString()
        var start = style2.length
        style2.append(rightCountText)
        var end = style2.length
        style2.setSpan(ForegroundColorSpan(textColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val rightNumber = entity.rightNumber
        val countText = "/$rightNumber"
        style2.append(countText)
        holder.setText(R.id.large_lottery_number, style2)
        val progressBar = holder.getView<ProgressBar>(R.id.large_lottery_pb)
        // Integer percentage: 3 right out of 5 gives 60. rightNumber must not be 0, since integer
        // division by zero throws ArithmeticException.
        val progress = rightCount * 100 / rightNumber
        progressBar.progress = progress
        val state = entity.status
        val operate = holder.getView<TextView>(R.id.large_lottery_start)
        val tips = holder.getView<TextView>(R.id.large_lottery_tips)
        // Each branch sets visibility for every view because holders are recycled. A status
        // outside 0 to 4 changes nothing, so those views keep the state of the previous row.
        when (state) {
            0 -> {
                // 去答题
                holder.setVisible(R.id.large_lottery_pb, true)
                holder.setVisible(R.id.large_lottery_number, true)
                holder.setGone(R.id.large_lottery_completed, true)
                holder.setGone(R.id.large_lottery_time, true)
                tips.visibility = View.GONE
                operate.visibility = View.VISIBLE
                operate.text = "去答题"
                operate.setBackgroundResource(R.drawable.shape_cash_btn_bg)
                operate.debouncedClick(GoAnswerAction(this))
            }
            1 -> {
                //去提现
                holder.setVisible(R.id.large_lottery_pb, true)
                holder.setVisible(R.id.large_lottery_number, true)
                holder.setGone(R.id.large_lottery_completed, true)
                holder.setGone(R.id.large_lottery_time, true)
                tips.visibility = View.GONE
                operate.visibility = View.VISIBLE
                operate.text = "去提现"
                operate.setBackgroundResource(R.drawable.selector_large_cash_btn_bg)
                operate.debouncedClick(
                    ShowAnswerRewardAction(
                        entity,
                        this
                    )
                )
            }
            2 -> {
                //可提现
                holder.setGone(R.id.large_lottery_pb, true)
                holder.setGone(R.id.large_lottery_completed, true)
                holder.setVisible(R.id.large_lottery_time, true)
                holder.setGone(R.id.large_lottery_number, true)
                tips.visibility = View.VISIBLE
                tips.setTextColor(context.resources.getColor(R.color.color_FC4543, null))
                // reward is divided by 1000 and truncated to 3 decimals, then trailing zeros are
                // dropped: 12340 shows as "12.34" and 5000 as "5".
                val showReward = BigDecimal(entity.reward.toString())
                    .divide(BigDecimal(1000.toString()), 3, BigDecimal.ROUND_DOWN)
                    .stripTrailingZeros()
                    .toPlainString()
                tips.text = "${showReward}元可提现"
                operate.visibility = View.VISIBLE
                operate.setBackgroundResource(R.drawable.selector_large_cash_btn_bg)
                operate.text = "去提现"
                // Both ends of the countdown come from the entity, so the device clock does not
                // affect its length. The finish listener is attached before totalTime is assigned,
                // so it is already in place whatever that assignment triggers.
                val duration = entity.expireTime - entity.nowTime
                val countdownView = holder.getView<CountDownTextView>(R.id.large_lottery_time)
                countdownView.setOnFinishListener(
                    LotteryExpiredUpdater(
                        holder,
                        tips,
                        countdownView,
                        entity,
                        operate
                    )
                )
                countdownView.totalTime = duration
                operate.debouncedClick(ShowWithdrawSuccessAction(this, entity))
            }
            3 -> {
                //提现成功
                holder.setGone(R.id.large_lottery_pb, true)
                holder.setGone(R.id.large_lottery_time, true)
                holder.setVisible(R.id.large_lottery_completed, true)
                holder.setGone(R.id.large_lottery_number, true)
                tips.visibility = View.GONE
                operate.visibility = View.GONE
            }
            4 -> {
                //已过期
                holder.setGone(R.id.large_lottery_pb, true)
                holder.setGone(R.id.large_lottery_completed, true)
                holder.setGone(R.id.large_lottery_time, true)
                holder.setGone(R.id.large_lottery_number, true)
                tips.visibility = View.VISIBLE
                tips.setTextColor(context.resources.getColor(R.color.color_999999, null))
                // Same amount text as status 2, but grey, with a disabled-looking button whose
                // click does nothing.
                val showReward = BigDecimal(entity.reward.toString())
                    .divide(BigDecimal(1000.toString()), 3, BigDecimal.ROUND_DOWN)
                    .stripTrailingZeros()
                    .toPlainString()
                tips.text = "${showReward}元可提现"
                operate.visibility = View.VISIBLE
                operate.text = "已过期"
                operate.setBackgroundResource(R.drawable.shape_cash_gray_btn_bg)
                operate.debouncedClick(NoOpAction)
            }
        }
    }

    /**
     * Host callbacks passed in through the constructor; convert never calls them itself and only
     * hands the adapter to the click actions.
     */
    interface OnAnswerListener {
        fun onAnswer()
    }

    interface OnWithdrawListener {
        fun onWithdraw(entity: LargeWithdrawEntity)
    }
}
