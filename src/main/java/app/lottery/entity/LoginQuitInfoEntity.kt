package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * @param loginDay 连续登录天数
 * @param amount 金额
 * @param totalAmount 总金额
 */
data class LoginQuitInfoEntity(
    val loginDay: Int,
    val amount: Float,
    val totalAmount: Float,
) : BaseEntity()
