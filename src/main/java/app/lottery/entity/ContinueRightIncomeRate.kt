package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * @param count 答对次数区间
 * @param rate 收益倍数
 */
data class ContinueRightIncomeRate(
    val count: Array<Int>,
    val rate: Float
) : BaseEntity()
