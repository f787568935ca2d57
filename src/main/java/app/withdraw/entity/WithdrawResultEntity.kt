/*
 * Holds the reply to submitWithdraw that SubmitObserver passes on; nowTime and expireTime are
 * Long, and only description is nullable.
 */
package app.withdraw.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class WithdrawResultEntity(
        val id: Int,
        val status: Int,
        val statusDesc: String,
        val amount: Int,
        val balance: Int,
        val lotteryNeedRightNumber: Int,
        val lotteryNumber: Int,
        val lotteryAwardProbability: Float,
        val nowTime: Long,
        val expireTime: Long,
        val description: String?
) : BaseEntity()
