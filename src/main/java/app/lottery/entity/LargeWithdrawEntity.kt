/*
 * One withdraw entry. Being a data class, equality compares all seven fields.
 */
package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class LargeWithdrawEntity(
    val id: Int,
    val title: String,
    val rightNumber: Int,
    val status: Int,
    val reward: Int,
    val expireTime: Long,
    val nowTime: Long
) : BaseEntity()
