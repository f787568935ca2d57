/*
 * Holds one withdraw option; rightNumber, clockDay, level and label are nullable and need null
 * checks.
 */
package app.withdraw.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class WithdrawEntity(
        val id: Int,
        val amount: Int,
        val disable: Boolean,
        val rightNumber: Int?,
        val clockDay: Int?,
        val level: Int?,
        val label: String?
) : BaseEntity()
