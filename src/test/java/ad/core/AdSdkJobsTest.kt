/*
 * Checks what the app asks of the ad SDK. First is start, which fetches the policy and config and
 * initialises each vendor platform. Then comes loading and showing the o201 splash through
 * SplashAdLoader. Last is loading, counting and showing the rv201 reward video through
 * AdSdkManager. AdTestSdk.start initialises the SDK only while it has no sdkConfig, then waits
 * until it reports itself initialised.
 */
package ad.core

import ad.core.platform.PlatformRegistry
import android.app.Activity
import android.widget.FrameLayout
import app.ad.AdRewardCallback
import app.util.AdSdkManager
import com.qb.adsdk.callback.AdLoadListener
import com.qb.adsdk.callback.AdRewarResponse
import com.qb.adsdk.callback.AdSplashResponse
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestBackend

/** The ad SDK's jobs through AdSdkManager and the loaders, as the app calls them. */
@RunWith(RobolectricTestRunner::class)
class AdSdkJobsTest {

    @Test
    fun startFetchesPolicyAndConfigAndInitsEveryPlatform() {
        val sdk = AdTestSdk.start()
        val policy = sdk.policyManager.adPolicy
        // Placement types are read from the parsed policy, keyed by placement id.
        assertEquals("splash", policy.ads["o201"]!!.type)
        assertEquals("reward_video", policy.ads["rv201"]!!.type)
        for (vendor in listOf("csj", "ylh", "baidu", "ks")) {
            // PlatformRegistry is keyed by the same vendor strings the placements use; each entry
            // must report initSuccess.
            assertTrue(vendor, PlatformRegistry.get(vendor).initSuccess)
        }
        assertNotNull(ReportManager.ReportHolder.instance.handler)
        // Waits for deductActiveTime to equal 60_000, then requires at least one config request to
        // have reached the server.
        TestBackend.awaitMain { KeyBehaviorManager.SingletonHolder.INSTANCE.deductActiveTime == 60_000L }
        assertTrue(AdTestSdk.ads.cfgRequests.get() > 0)
    }

    @Test
    fun splashLoadsForO201AndShowsInAContainer() {
        AdTestSdk.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var loaded: AdSplashResponse? = null
        val builder = AdSize.AdSizeBuilder()
        builder.type = 5000
        val loader: BaseAdLoader<AdSplashResponse> = SplashAdLoader()
        loader.listener = LoadListenerWrapper.wrap("o201", object : AdLoadListener<AdSplashResponse> {
            override fun onLoaded(response: AdSplashResponse) { loaded = response }
            override fun onError(unitId: String, code: Int, msg: String) = throw AssertionError("$code $msg")
        })
        // adConfig is set before load, so this load uses the built size config.
        loader.adConfig = builder.build()
        loader.load(activity, "o201")
        TestBackend.awaitMain { loaded != null }
        val events = mutableListOf<String>()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        loaded!!.show(container, "open_001", object : AdSplashResponse.AdSplashInteractionListener {
            override fun onAdShow() { events += "show" }
            override fun onAdClick() { events += "click" }
            override fun onAdShowError(code: Int, msg: String?) { events += "error" }
            override fun onAdDismiss() { events += "dismiss" }
        })
        TestBackend.awaitMain { "dismiss" in events }
        // No click is simulated, so the list is exactly show then dismiss, and the container must
        // have gained a child view.
        assertEquals(listOf("show", "dismiss"), events)
        assertTrue(container.childCount > 0)
    }

    @Test
    fun rewardLoadsForRv201ShowsAndGrantsTheReward() {
        AdTestSdk.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val callback = object : AdRewardCallback() {
            override fun onAdLoaded(adResponse: AdRewarResponse?) { heard += "loaded" }
            override fun onAdLoadFailed(adUnitId: String, errorCode: Int, errorMsg: String) { heard += "failed" }
            override fun onAdShow() { heard += "show" }
            override fun onReward() { heard += "reward" }
            override fun onAdDismiss() { heard += "dismiss" }
        }
        // Without a scene the ad is only loaded and kept pending, which the count of 1 confirms.
        AdSdkManager.loadRewardAd(activity, "rv201", callback)
        TestBackend.awaitMain { "loaded" in heard }
        assertEquals(1, AdSdkManager.getPendingRewardCount())
        // showRewardAd takes the pending ad for scene video_001, returns it, and drives the same
        // callback through show, reward and dismiss.
        val shown = AdSdkManager.showRewardAd(activity, "video_001", callback)
        // The shown ad's adParam.codeId must carry the userId from sdkConfig.
        assertEquals(AdSdk.SdkHolder.instance.sdkConfig.userId, shown!!.adParam.codeId)
        TestBackend.awaitMain { "dismiss" in heard }
        assertEquals(listOf("loaded", "show", "reward", "dismiss"), heard)
        // Showing it leaves nothing pending.
        assertEquals(0, AdSdkManager.getPendingRewardCount())
    }
}
