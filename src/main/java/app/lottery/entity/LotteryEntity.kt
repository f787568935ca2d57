package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * @param amount 提现金额
 * @param message 提现成功消息
 * @param showMessage 是否显示提现成功消息
 */
data class LotteryEntity(
    val id: Int,
    val amount: Int,
    val message: String,
    val showMessage: Boolean
) : BaseEntity()
