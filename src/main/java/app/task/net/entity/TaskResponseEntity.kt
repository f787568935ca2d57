/*
 * Payload of the reply-list response: its task entries plus todayRightNumber.
 */
package app.task.net.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class TaskResponseEntity(
    val replyList: ArrayList<TaskEntity>,
    val todayRightNumber: Int
) : BaseEntity() {
    /**
     * Overrides the data-class toString with this fixed format.
     */
    override fun toString(): String {
        return "TaskRespEntity(replyList=$replyList, todayRightNumber=$todayRightNumber)"
    }
}
