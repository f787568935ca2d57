/*
 * Holds one withdraw record; pages of these reach listeners through WrapperListObserver from
 * fetchWithdrawRecords.
 */
package app.withdraw.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class WithdrawRecordEntity(
    val withdrawConfigId: Int,
    val typeString: String,
    val money: Float,
    val status: Int,
    val description: String,
    val createdTime: String
) : BaseEntity()
