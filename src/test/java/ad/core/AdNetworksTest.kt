/*
 * For each vendor key, adds a splash placement o_<vendor> and a reward placement rv_<vendor> to
 * the default policy, each holding one unit of that vendor, and has the SDK reload it. Then,
 * vendor by vendor, it loads the splash with SplashAdLoader and shows it in one container. It also
 * loads and shows the reward video through AdSdkManager, checking the unit id and the exact order
 * of callbacks each time.
 */
package ad.core

import android.app.Activity
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.ad.AdRewardCallback
import app.util.AdSdkManager
import com.qb.adsdk.callback.AdLoadListener
import com.qb.adsdk.callback.AdRewarResponse
import com.qb.adsdk.callback.AdSplashResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AdServerStandIn
import standin.AdServerStandIn.group
import standin.AdServerStandIn.placement
import standin.AdServerStandIn.unit
import standin.TestBackend

/** Each network's splash and reward adapter, loaded and shown through the pipeline. */
@RunWith(RobolectricTestRunner::class)
class AdNetworksTest {

    @Test
    fun everyNetworkLoadsAndShowsSplashAndReward() {
        val sdk = AdTestSdk.start()
        // The first id of each pair is the splash unit and the second the reward unit.
        val units = mapOf(
            "csj" to ("csj_net_o_300" to "csj_net_rv_300"),
            "ylh" to ("ylh_net_o_300" to "ylh_net_rv_300"),
            "baidu" to ("bd_net_o_300" to "bd_net_rv_300"),
            "ks" to ("90110300" to "90120300"))
        val policy = AdServerStandIn.defaultPolicy()
        for ((vendor, ids) in units) {
            // With both nulls, the placement holds just this one-unit group.
            policy.getAsJsonObject("ads").add("o_$vendor", placement("splash", group(unit(vendor, ids.first)), null, null))
            policy.getAsJsonObject("ads").add("rv_$vendor", placement("reward_video", group(unit(vendor, ids.second)), null, null))
        }
        AdTestSdk.ads.changePolicy(policy)
        var fetched = false
        // The reload runs asynchronously; its callback sets fetched, and the loads below must wait
        // for it to see the new placements.
        sdk.policyManager.loadPolicy(ApplicationProvider.getApplicationContext(), sdk.sdkConfig, "") { fetched = true }
        TestBackend.awaitMain { fetched }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)

        for ((vendor, ids) in units) {
            var splash: AdSplashResponse? = null
            val loader: BaseAdLoader<AdSplashResponse> = SplashAdLoader()
            loader.listener = LoadListenerWrapper.wrap("o_$vendor", object : AdLoadListener<AdSplashResponse> {
                override fun onLoaded(response: AdSplashResponse) { splash = response }
                override fun onError(unitId: String, code: Int, msg: String) = throw AssertionError("$vendor $code $msg")
            })
            loader.load(activity, "o_$vendor")
            TestBackend.awaitMain { splash != null }
            assertEquals(ids.first, splash!!.adUnitId)
            val splashEvents = mutableListOf<String>()
            splash!!.show(container, "open_001", object : AdSplashResponse.AdSplashInteractionListener {
                override fun onAdShow() { splashEvents += "show" }
                override fun onAdClick() {}
                override fun onAdShowError(code: Int, msg: String?) { splashEvents += "error $code" }
                override fun onAdDismiss() { splashEvents += "dismiss" }
            })
            // Any show error or a missing show makes the list differ from show then dismiss.
            TestBackend.awaitMain { "dismiss" in splashEvents }
            assertEquals(vendor, listOf("show", "dismiss"), splashEvents)

            val heard = mutableListOf<String>()
            // With video_001 passed as scene, the same callback is expected to hear show, reward
            // and dismiss after the load, with no separate show call.
            AdSdkManager.loadRewardAd(activity, "rv_$vendor", "video_001", object : AdRewardCallback() {
                override fun onAdLoaded(adResponse: AdRewarResponse?) { heard += adResponse!!.adUnitId }
                override fun onAdLoadFailed(adUnitId: String, errorCode: Int, errorMsg: String) { heard += "failed $errorCode" }
                override fun onAdShow() { heard += "show" }
                override fun onReward() { heard += "reward" }
                override fun onAdDismiss() { heard += "dismiss" }
            })
            // A load failure also ends the wait, so the assert below reports it instead of waiting
            // for a dismiss.
            TestBackend.awaitMain { "dismiss" in heard || heard.any { it.startsWith("failed") } }
            // The first entry is the unit id that filled.
            assertEquals(vendor, listOf(ids.second, "show", "reward", "dismiss"), heard)
        }
    }
}
