/*
 * Reports the floor price and ad unit of a preloaded rewarded ad to the home fragment once loading
 * succeeds.
 */
package com.melnetec.qmssl.module.home.ui

import app.ad.AdRewardCallback
import com.qb.adsdk.callback.AdRewarResponse

/**
 * 激励广告预加载回调
 *
 * 加载成功后把广告底价与广告位交给 [HomeFragment.reportAdEcpm]
 */
class AdPreloadCallback(
    private val fragment: HomeFragment
) : AdRewardCallback() {
    override fun onAdLoaded(adResponse: AdRewarResponse?) {
        // A null response reports nothing; stage code 2 matches the one
        // RewardAdCallback.onAdLoaded sends.
        if (adResponse != null) {
            fragment.reportAdEcpm(
                adResponse.adFloorPrice,
                adResponse.adUnitId,
                2
            )
        }
    }
}
