package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * @param balance 余额
 * @param reward 入账金额
 * @param level 抽奖等级
 * @param nextWithdrawAmount 下一档提现金额
 */
data class DoubleRewardEntity(
    val balance: Int,
    val reward: Int,
    val level: Int,
    val nextWithdrawAmount:Int
) : BaseEntity()
