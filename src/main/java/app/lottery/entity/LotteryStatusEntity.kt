package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * @param balance 当前余额
 * @param currentLotteryNumber 当前抽奖次数
 * @param level 抽奖等级
 * @param multiple 是否可以领取翻倍
 * @param remainLotteryNumber 剩余抽奖次数
 * @param rightNumber 正确次数
 * @param time 当前时间
 */
class LotteryStatusEntity(
    val balance: Int,
    val currentLotteryNumber: Int,
    val level: Int,
    val multiple: Boolean,
    val remainLotteryNumber: Int,
    val reward: Int?,
    val rightNumber: Int,
    val time: Long,
    val multipleReward: Int,
    val nextWithdrawAmount:Int,
    val todayRightNumber:Int,
) : BaseEntity()
