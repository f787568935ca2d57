package app.ad

import com.qb.adsdk.callback.AdRewarResponse

/**
 * What a screen hears of a reward ad: its load (under either name set: onLoaded/onError or
 * onAdLoaded/onAdLoadFailed, the first handing on to the second), the loading state and the show.
 */
open class AdRewardCallback {
    open fun showLoading() {}

    open fun hideLoading() {}

    open fun onLoaded(response: AdRewarResponse?) {
        onAdLoaded(response)
    }

    open fun onError(unitId: String, code: Int, msg: String) {
        onAdLoadFailed(unitId, code, msg)
    }

    open fun onAdLoaded(adResponse: AdRewarResponse?) {}

    open fun onAdLoadFailed(adUnitId: String, errorCode: Int, errorMsg: String) {}

    open fun onAdShow() {}

    open fun onAdClick() {}

    open fun onAdDismiss() {}

    open fun onAdShowError(errorCode: Int, errorMsg: String?) {}

    open fun onReward() {}

    open fun onAdShowFinished() {}
}
