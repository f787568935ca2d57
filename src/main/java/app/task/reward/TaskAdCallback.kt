/*
 * Used to preload the next reward ad: when a response loads, it reports the floor price and unit
 * id with code 2.
 */
package app.task.reward

import app.ad.AdRewardCallback
import com.melnetec.qmssl.module.task.ui.TaskFragment
import com.qb.adsdk.callback.AdRewarResponse

class TaskAdCallback(val fragment: TaskFragment) : AdRewardCallback() {
    override fun onLoaded(response: AdRewarResponse?) {
        if (response != null) {
            TaskFragment.reportAdEcpm(fragment, response.adFloorPrice, response.adUnitId, 2)
        }
    }
}
