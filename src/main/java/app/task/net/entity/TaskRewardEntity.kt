/*
 * Payload type that RewardObserver unwraps and RewardListener passes to the view's showReward.
 */
package app.task.net.entity

import com.melnetec.qmssl.module.base.BaseEntity

data class TaskRewardEntity(
        val reward: Int,
        val balance: Int,
        val nextWithdrawAmount: Int
) : BaseEntity() {

    /**
     * A fixed format in place of the data-class toString.
     */
    override fun toString(): String {
        return "TaskReceiveRewardEntity(reward=$reward, balance=$balance, nextWithdrawAmount=$nextWithdrawAmount)"
    }
}
