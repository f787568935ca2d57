/*
 * Checks how reward video loads pick a unit. Each test adds placements to the default policy
 * through usePlacements, loads through load or a loader, and asserts which unit id filled, plus
 * the notices in NOTICES where bidding is involved. Loads here take no scene, so each filled ad
 * stays pending until showPending shows it.
 */
package ad.core

import ad.core.platform.AdCacheManager
import ad.core.platform.BaseAdAdapter
import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ad.AdRewardCallback
import app.util.AdSdkManager
import com.google.gson.JsonObject
import com.qb.adsdk.callback.AdLoadListener
import com.qb.adsdk.callback.AdRewarResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.AdNetworkStandIn
import standin.AdServerStandIn.group
import standin.AdServerStandIn.placement
import standin.AdServerStandIn.unit
import standin.TestBackend

/** The rules the load jobs rest on: waterfall order, bidding choice, the cache and its expiry, the filters. */
@RunWith(RobolectricTestRunner::class)
class AdPipelineRulesTest {
    /**
     * One activity per test instance, built on first use and shared by the helpers and the test.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Serves a policy with these placements (besides the default ones) and has the SDK take it. */
    private fun usePlacements(vararg placements: Pair<String, JsonObject>) {
        val sdk = AdTestSdk.start()
        val policy = standin.AdServerStandIn.defaultPolicy()
        for ((id, placement) in placements) policy.getAsJsonObject("ads").add(id, placement)
        AdTestSdk.ads.changePolicy(policy)
        var fetched = false
        // The reload is asynchronous; fetched flips in its callback, and the wait ends there.
        sdk.policyManager.loadPolicy(ApplicationProvider.getApplicationContext(), sdk.sdkConfig, "") { fetched = true }
        TestBackend.awaitMain { fetched }
    }

    /** Loads a reward ad for [placement] as the app preloads one, and returns it. */
    private fun load(placement: String): AdRewarResponse {
        var loaded: AdRewarResponse? = null
        var failed: String? = null
        // This overload takes no scene, so the ad is only loaded and left pending, as the pending
        // count in AdSdkJobsTest shows.
        AdSdkManager.loadRewardAd(activity, placement, object : AdRewardCallback() {
            override fun onAdLoaded(adResponse: AdRewarResponse?) { loaded = adResponse }
            override fun onAdLoadFailed(adUnitId: String, errorCode: Int, errorMsg: String) { failed = "$errorCode $errorMsg" }
        })
        TestBackend.awaitMain { loaded != null || failed != null }
        return loaded ?: throw AssertionError(failed)
    }

    private fun showPending(scene: String) {
        var dismissed = false
        AdSdkManager.showRewardAd(activity, scene, object : AdRewardCallback() {
            override fun onAdDismiss() { dismissed = true }
        })
        TestBackend.awaitMain { dismissed }
    }

    /** Shows what earlier loads left pending, so each test sees only its own ads. */
    @Before
    fun showLeftovers() {
        AdTestSdk.start()
        // Each showPending uses up one pending ad, so the count falls to zero and the loop ends.
        while (AdSdkManager.getPendingRewardCount() > 0) showPending("video_001")
    }

    @Test
    fun biddingBeatsALowerWaterfallAndTheLoserIsCachedForTheNextLoad() {
        // One ks unit sits in the waterfall and one ylh unit bids. The first load gives the
        // bidder, and the second load, with no show in between, gives the ks unit from the first
        // round.
        usePlacements("rv_bid" to placement("reward_video",
            group(unit("ks", "90030300")), null, unit("ylh", "ylh_bid_500")))
        assertEquals("ylh_bid_500", load("rv_bid").adUnitId)
        // NOTICES holds kind:unit:number strings; this is the win notice for the bidding unit.
        assertTrue(AdNetworkStandIn.NOTICES.contains("win:ylh_bid_500:500"))
        assertEquals("90030300", load("rv_bid").adUnitId)
    }

    @Test
    fun biddingRoundPicksTheHighestBidAndTellsTheLoser() {
        val bidders = placement("reward_video", group(unit("baidu", "bd_bid2_100")), null, unit("ylh", "ylh_bid2_500"))
        // biddingVendors is a JSON array, so a second bidder can be appended after placement
        // builds it.
        bidders.getAsJsonArray("biddingVendors").add(unit("ks", "90080400").apply { addProperty("type", 0) })
        usePlacements("rv_bid2" to bidders)
        assertEquals("ylh_bid2_500", load("rv_bid2").adUnitId)
        // The losing ks bidder gets a loss notice ending in 500, the number that also ends the
        // winning unit id.
        assertTrue(AdNetworkStandIn.NOTICES.contains("loss:90080400:500"))
    }

    @Test
    fun waterfallGoesOnToTheNextGroupWhenTheFirstHasNoFill() {
        // The first group of rv_fall holds nofill_csj_900, and the first group of rv_empty has no
        // unit; both must fill from their second group.
        usePlacements("rv_fall" to placement("reward_video",
            group(unit("csj", "nofill_csj_900")), group(unit("baidu", "bd_fall_120")), null),
            "rv_empty" to placement("reward_video", group(), group(unit("baidu", "bd_empty_110")), null))
        assertEquals("bd_fall_120", load("rv_fall").adUnitId)
        showPending("video_002")
        assertEquals("bd_empty_110", load("rv_empty").adUnitId)
        showPending("video_002")
    }

    @Test
    fun theShowListenerHearsTheRewardVideoPlayToItsEnd() {
        usePlacements("rv_end" to placement("reward_video", group(unit("csj", "csj_end_300")), null, null))
        var loaded: AdRewarResponse? = null
        // A loader is used here because the AdRewarResponse it returns is shown with an
        // AdRewardInteractionListener, whose onVideoComplete the test listens to.
        val loader: BaseAdLoader<AdRewarResponse> = RewardVideoAdLoader()
        loader.listener = LoadListenerWrapper.wrap("rv_end", object : AdLoadListener<AdRewarResponse> {
            override fun onLoaded(response: AdRewarResponse) { loaded = response }
            override fun onError(unitId: String, code: Int, msg: String) = throw AssertionError("$code $msg")
        })
        loader.load(activity, "rv_end")
        TestBackend.awaitMain { loaded != null }
        val heard = mutableListOf<String>()
        loaded!!.show(activity, "video_001", object : AdRewarResponse.AdRewardInteractionListener {
            override fun onAdShow() {}
            override fun onAdClick() {}
            override fun onAdShowError(code: Int, msg: String?) {}
            override fun onReward() {}
            override fun onVideoComplete() { heard += "complete" }
            override fun onAdDismiss() { heard += "dismiss" }
        })
        TestBackend.awaitMain { "dismiss" in heard }
        assertEquals(listOf("complete", "dismiss"), heard)
    }

    @Test
    fun aUnitThatDoesNotAnswerTimesOutAndTheWaterfallGoesOn() {
        usePlacements("rv_slow" to placement("reward_video",
            group(unit("csj", "silent_csj_900")), group(unit("baidu", "bd_slow_120")), null))
        var loaded: AdRewarResponse? = null
        AdSdkManager.loadRewardAd(activity, "rv_slow", object : AdRewardCallback() {
            override fun onAdLoaded(adResponse: AdRewarResponse?) { loaded = adResponse }
        })
        // idle runs only tasks due now, so before any clock advance the silent first unit has not
        // timed out and nothing has loaded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, loaded)
        // Moving the looper clock 1600 ms ahead runs the delayed tasks due by then; the second
        // group's unit can only load if the first unit's timeout is among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        TestBackend.awaitMain { loaded != null }
        assertEquals("bd_slow_120", loaded!!.adUnitId)
    }

    @Test
    fun anExpiredCachedAdIsNotTaken() {
        usePlacements("rv_exp" to placement("reward_video",
            group(unit("ks", "90060200")), null, unit("ylh", "ylh_exp_500")))
        assertEquals("ylh_exp_500", load("rv_exp").adUnitId)
        for (list in AdCacheManager.InstanceHolder.INSTANCE.cacheLists.values) {
            // Zeroing loadedTime on every cached adapter ages all cache entries, so the second
            // load gets a new bidding fill rather than the cached ks ad.
            for (data in list) (data.t as BaseAdAdapter<*, *>).loadedTime = 0
        }
        assertEquals("ylh_exp_500", load("rv_exp").adUnitId)
    }

    @Test
    fun requestIntervalAndDailyCapRefuseAUnit() {
        val gapped = unit("ks", "90050400").apply { addProperty("reqInterval", "600000") }
        val capped = unit("ks", "90040400").apply { addProperty("maxImpression", "1") }
        usePlacements(
            "rv_gap" to placement("reward_video", group(gapped), group(unit("baidu", "bd_gap_100")), null),
            "rv_cap" to placement("reward_video", group(capped), group(unit("baidu", "bd_cap_100")), null))
        // The first load takes the gapped unit; once that ad is shown, its request interval has
        // not passed, so the next load falls to the second group.
        assertEquals("90050400", load("rv_gap").adUnitId)
        showPending("video_001")
        assertEquals("bd_gap_100", load("rv_gap").adUnitId)
        showPending("video_001")
        // A maxImpression of 1 lets the capped unit fill once; after that impression is shown, the
        // next load falls to the second group.
        assertEquals("90040400", load("rv_cap").adUnitId)
        showPending("video_001")
        assertEquals("bd_cap_100", load("rv_cap").adUnitId)
        showPending("video_001")
    }
}
