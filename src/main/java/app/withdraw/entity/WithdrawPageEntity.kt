/*
 * Groups a withdraw page's counters and balance with the list of WithdrawEntity options that
 * PageObserver delivers.
 */
package app.withdraw.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class WithdrawPageEntity(
        val todayRightNumber: Int,
        val signRightNumber: Int,
        val level: Int,
        val balance: Int,
        val signDay: Int,
        val rightNumber: Int,
        val list: ArrayList<WithdrawEntity>
) : BaseEntity()
