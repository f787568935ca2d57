package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * @param continueRightIncomeRate 连续答对次数对应收益倍数
 * @param showRewardVideoInterval 看视频的间隔时间
 */
data class ConfigEntity(
    val continueRightIncomeRate: ArrayList<ContinueRightIncomeRate>,
    val showRewardVideoInterval: Int,
    val guideRightNumber:Int,
    val lotteryList: ArrayList<LotteryEntity>,
    val time: Long
) : BaseEntity()
