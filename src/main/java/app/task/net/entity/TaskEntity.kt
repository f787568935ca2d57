/*
 * One entry of TaskResponseEntity.replyList, compared by all five fields.
 */
package app.task.net.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class TaskEntity(
    val id: Int,
    val title: String,
    val rightNumber: Int,
    val reward: Int,
    val status: Int
) : BaseEntity()
