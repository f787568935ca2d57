/*
 * Checks the reporting jobs end to end against the test server. These are event storage and
 * batched upload after a reward video, and key behaviour events that reach Tracking only for a
 * device the attribution poll marks as ad-clicked. They also include fetching and applying
 * attribution and behavioural config, and crash upload by CrashReportHandler. The two key
 * behaviour tests share helpers: one runs the app's onCreate and waits for the poll's saved
 * status, the other shows two reward videos and returns the event names Tracking recorded.
 */
package ad.core

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ad.AdRewardCallback
import app.report.reyun.ReyunAdapter
import app.util.AdSdkManager
import app.util.MmkvStore
import com.melnetec.qmssl.App
import com.qb.report.DeviceConfigure
import com.reyun.tracking.sdk.Tracking
import common.util.ViewUtils
import standin.AdServerStandIn
import standin.AdServerStandIn.group
import standin.AdServerStandIn.placement
import standin.AdServerStandIn.unit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestBackend

/** Reporting, key behaviour, attribution, behavioural config and crash upload. */
@RunWith(RobolectricTestRunner::class)
class AdReportingJobsTest {
    /**
     * Typed as App so the tests can run its onCreate again.
     */
    private val app: App = ApplicationProvider.getApplicationContext()

    @Test
    fun sceneReadinessAndLifecycleEventsAreStoredAndUploadedInBatches() {
        val sdk = AdTestSdk.start()
        shadowOf(sdk.context as Application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var shown = false
        AdSdkManager.loadRewardAd(activity, "rv201", "video_002", object : AdRewardCallback() {
            override fun onAdDismiss() { shown = true }
            override fun onAdLoadFailed(adUnitId: String, errorCode: Int, errorMsg: String) = throw AssertionError("$errorCode $errorMsg")
        })
        TestBackend.awaitMain { shown }
        AdReporter.reportResult("video_002", true)
        val ads = AdTestSdk.ads
        // Waits until the server holds events of types 203 and 3, then expects type 1 as well and
        // at least five events in all.
        TestBackend.awaitMain { ads.countEvents(203) > 0 && ads.countEvents(3) > 0 }
        assertTrue(ads.countEvents(1) > 0)
        assertTrue(ads.events.size >= 5)
    }

    @Test
    fun keyBehaviourEventsReachReyunForAnAdClickedDeviceAfterItsAttributionPoll() {
        // An ad-clicked device must end the poll with status 1.
        assertEquals(1, startAndFinishAttributionPoll(adClicked = true))
        ReyunAdapter.Holder.instance.status = -1 // the app starts again: the kept status is read back
        app.onCreate()
        assertEquals(1, ReyunAdapter.Holder.instance.status)
        val tracked = showRewardVideosUntilKeyBehaviours()
        assertTrue(tracked.toString(), "event_2" in tracked)
        assertTrue(tracked.toString(), "event_1" in tracked)
    }

    @Test
    fun keyBehaviourEventsOfANaturalDeviceDoNotReachReyun() {
        assertEquals(2, startAndFinishAttributionPoll(adClicked = false))
        assertEquals(emptyList<String?>(), showRewardVideosUntilKeyBehaviours())
        // Nothing reaches Tracking here, yet reportSuccess, reset to false by the helper, is true
        // again afterwards.
        assertTrue(KeyBehaviorManager.SingletonHolder.INSTANCE.reportSuccess)
    }

    /** A consenting launch as App starts it, the device known to the stand-in as ad-clicked or not; the adapter's status once the poll ends. */
    private fun startAndFinishAttributionPoll(adClicked: Boolean): Int {
        // Reads TestBackend.server before onCreate, as AdTestSdk.start does before its init.
        TestBackend.server
        MmkvStore.put("AGREE_PRIVATE_FLAG", true)
        app.onCreate()
        // The device id joins adClicked after onCreate starts the poll, and the status read below
        // depends on it.
        if (adClicked) TestBackend.server.report.adClicked.add(DeviceConfigure.getDid())
        val prefs = app.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE)
        // The poll counts as over once status is written to these preferences.
        TestBackend.awaitMain { prefs.contains("status") }
        return ReyunAdapter.Holder.instance.status
    }

    /** Two reward videos on a placement with a key behaviour, on an install that has not reported it yet; the events Reyun got. */
    private fun showRewardVideosUntilKeyBehaviours(): List<String?> {
        val sdk = AdTestSdk.start()
        // Clears earlier Tracking entries and resets reportSuccess, so the key behaviour is
        // reported afresh.
        Tracking.events.clear()
        KeyBehaviorManager.SingletonHolder.INSTANCE.reportSuccess = false
        val policy = AdServerStandIn.defaultPolicy()
        policy.getAsJsonObject("ads").add("rv_key", placement("reward_video", group(unit("csj", "csj_rv201_300")), null, null))
        AdTestSdk.ads.changePolicy(policy)
        var fetched = false
        sdk.policyManager.loadPolicy(sdk.context, sdk.sdkConfig, "") { fetched = true }
        TestBackend.awaitMain { fetched }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each round loads and shows with scene video_001 and waits for dismiss before the next
        // load.
        repeat(2) {
            var shown = false
            AdSdkManager.loadRewardAd(activity, "rv_key", "video_001", object : AdRewardCallback() {
                override fun onAdDismiss() { shown = true }
                override fun onAdLoadFailed(adUnitId: String, errorCode: Int, errorMsg: String) = throw AssertionError("$errorCode $errorMsg")
            })
            TestBackend.awaitMain { shown }
        }
        return Tracking.events.map { it["event"] }
    }

    @Test
    fun attributionAndBehaviouralConfigAreFetchedAndApplied() {
        AdTestSdk.start()
        val ads = AdTestSdk.ads
        TestBackend.awaitMain { ads.attributionRequests.get() > 0 && ads.behavioralRequests.get() > 0 }
        val sdk = AdSdk.SdkHolder.instance
        // getValue reads k_i_time with 10 as its default; 600 appears once the fetched config is
        // stored.
        TestBackend.awaitMain { ViewUtils.getValue("qb_ad_key_behaviors", sdk.context, "k_i_time", 10) == 600 }
        val data = KeyBehaviorManager.SingletonHolder.INSTANCE.remoteConfig
        // finished marks the config as applied; only then is nonOrganic checked.
        TestBackend.awaitMain { data.finished }
        assertTrue(!data.behavior.nonOrganic)
    }

    @Test
    fun aCrashIsPosted() {
        val sdk = AdTestSdk.start()
        // Built by hand rather than installed on a thread, with sdkConfig as its common params and
        // a defaultHandler that records what is handed on.
        val handler = CrashReportHandler()
        handler.commonParams = sdk.sdkConfig
        var handedOn: Throwable? = null
        handler.defaultHandler = Thread.UncaughtExceptionHandler { _, e -> handedOn = e }
        val crash = IllegalStateException("boom")
        handler.uncaughtException(Thread.currentThread(), crash)
        val ads = AdTestSdk.ads
        // Both the posted crash and the hand-off to the default handler must happen.
        TestBackend.awaitMain { ads.crashes.isNotEmpty() && handedOn != null }
        assertTrue(ads.crashes[0].get("crashInfo").asString.startsWith("【"))
    }
}
