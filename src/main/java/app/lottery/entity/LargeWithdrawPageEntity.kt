/*
 * One page of withdraw data. DailyLotteryDialog hands withdrawList straight to its adapter.
 */
package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class LargeWithdrawPageEntity<T>(
    val todayRightNumber: Int,
    val withdrawList: ArrayList<T>
) : BaseEntity()
