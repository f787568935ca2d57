/*
 * Screen callbacks for the reply task list, a reward result and the end of loading; both data
 * arguments are nullable.
 */
package app.video.reply.view

import app.task.net.entity.TaskResponseEntity
import app.task.net.entity.TaskRewardEntity
import com.melnetec.qmssl.module.base.BaseView

interface ReplyView : BaseView {

    fun onLoadFinished()

    fun showReplyList(data: TaskResponseEntity?)

    fun showReward(data: TaskRewardEntity?)
}
