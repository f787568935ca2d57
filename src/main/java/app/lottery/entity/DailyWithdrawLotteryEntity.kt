package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * @param amount 金额
 * @param message 提现成功文案
 * @param showMessage 是否显示提现成功文案
 * @param tag 标签
 */
data class DailyWithdrawLotteryEntity(
    val id: Int,
    val amount: Int,
    val message: String,
    val tag: String,
    val showMessage: Boolean
) : BaseEntity()
