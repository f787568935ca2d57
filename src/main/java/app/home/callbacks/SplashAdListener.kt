/*
 * Reacts to a splash ad's show, dismiss, show-error and click callbacks by updating
 * SplashActivity's views, reporting through its static helpers and deciding when to enter the main
 * screen. The show counter and clicked flag live in Ref boxes, so every holder of the same refs
 * sees their updates. Each event name starts with hot_start_ when launchFromHistory is set and
 * start_ otherwise, ending in 100 for show, 300 for dismiss, 405 for error, and 200 or 201 for
 * clicks.
 */
package app.home.callbacks

import android.os.Handler
import android.os.Looper
import android.view.View
import app.util.AdSdkManager
import app.util.MmkvStore
import com.melnetec.qmssl.module.home.ui.SplashActivity
import com.qb.adsdk.callback.AdSplashResponse
import kotlin.jvm.internal.Ref

/**
 * 开屏广告交互监听器。
 * 分析上报委托给 SplashActivity 的方法。
 */
internal class SplashAdListener(
    private val activity: SplashActivity,
    private val adShowCounter: Ref.IntRef,
    private val adResponse: AdSplashResponse,
    private val clickedFlag: Ref.BooleanRef
) : AdSplashResponse.AdSplashInteractionListener {

    override fun onAdShow() {
        with(activity) {
            // Hides the progress row and stops its animator, then fades the ad container in only
            // if it is not already fully opaque.
            binding.splashProgressLl.visibility = View.GONE
            progressAnimator?.cancel()
            if (binding.adContainer.alpha != 1f) {
                binding.adContainer.animate().alpha(1f).start()
            }
            val price = adResponse.adFloorPrice
            val posId = adResponse.adUnitId
            SplashActivity.reportAdEcpm(this, price, posId, 3)
            // Counts the show before reporting, so the first show is tracked and stored as order 1
            // and the second as 2.
            adShowCounter.element++
            if (launchFromHistory) {
                SplashActivity.trackSplashAd(this, "hot_start_ad_100", "", adShowCounter.element, adResponse)
                // Hot-start and normal starts store their order under separate keys, so one does
                // not overwrite the other.
                MmkvStore.put("HOT_START_AD_ORDER", adShowCounter.element)
            } else {
                SplashActivity.trackSplashAd(this, "start_ad_100", "", adShowCounter.element, adResponse)
                MmkvStore.put("START_AD_ORDER", adShowCounter.element)
            }
        }
    }

    override fun onAdDismiss() {
        with(activity) {
            if (launchFromHistory) {
                SplashActivity.trackSplashAd(this, "hot_start_ad_300", "", adShowCounter.element, adResponse)
            } else {
                SplashActivity.trackSplashAd(this, "start_ad_300", "", adShowCounter.element, adResponse)
            }
            // When paused, dismissal only reports the event and does not navigate.
            if (!paused) {
                enterMain()
            }
        }
    }

    override fun onAdShowError(errorCode: Int, errorMsg: String?) {
        with(activity) {
            // With ads disabled it enters main at once; otherwise SplashDelayedFinishTask runs
            // after 3000 ms on the main looper. The error is reported in both cases, and a null
            // message is sent as an empty string.
            if (!AdSdkManager.isAdEnable()) {
                enterMain()
            } else {
                Handler(Looper.getMainLooper()).postDelayed(
                    SplashDelayedFinishTask(this),
                    3000
                )
            }
            if (launchFromHistory) {
                SplashActivity.trackSplashAd(this, "hot_start_ad_405", errorMsg ?: "", adShowCounter.element, adResponse)
            } else {
                SplashActivity.trackSplashAd(this, "start_ad_405", errorMsg ?: "", adShowCounter.element, adResponse)
            }
        }
    }

    override fun onAdClick() {
        with(activity) {
            if (launchFromHistory) {
                // The first click while the shared flag is false reports 200 and sets it; every
                // later click reports 201, so click one gives hot_start_ad_200 and click two gives
                // hot_start_ad_201.
                if (!clickedFlag.element) {
                    clickedFlag.element = true
                    SplashActivity.trackSplashAd(this, "hot_start_ad_200", "", adShowCounter.element, adResponse)
                } else {
                    SplashActivity.trackSplashAd(this, "hot_start_ad_201", "", adShowCounter.element, adResponse)
                }
            } else {
                if (!clickedFlag.element) {
                    clickedFlag.element = true
                    SplashActivity.trackSplashAd(this, "start_ad_200", "", adShowCounter.element, adResponse)
                } else {
                    SplashActivity.trackSplashAd(this, "start_ad_201", "", adShowCounter.element, adResponse)
                }
            }
        }
    }
}
