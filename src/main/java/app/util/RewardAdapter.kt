/*
 * Forwards each ad-interaction event from the ad SDK to the wrapped AdRewardCallback.
 */
package app.util

import app.ad.AdRewardCallback
import com.qb.adsdk.callback.AdRewarResponse

class RewardAdapter(@JvmField val listener: AdRewardCallback) :
    AdRewarResponse.AdRewardInteractionListener {
    override fun onAdClick() {
        listener.onAdClick()
    }

    override fun onAdDismiss() {
        listener.onAdDismiss()
    }

    override fun onAdShow() {
        listener.onAdShow()
    }

    /**
     * A show error also reports onAdShowFinished, so the callback learns that the ad flow has
     * ended.
     */
    override fun onAdShowError(code: Int, message: String?) {
        listener.onAdShowError(code, message)
        listener.onAdShowFinished()
    }

    override fun onReward() {
        listener.onReward()
    }

    /**
     * Video completion is not forwarded.
     */
    override fun onVideoComplete() {
    }
}
