package app.report

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.util.MmkvStore
import app.util.ThinkingAnalyticsHelper
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.melnetec.qmssl.App
import com.qb.report.DeviceConfigure
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestBackend
import java.io.File
import java.time.Duration

/**
 * Device id, activation, attribution and analytics as the app starts them (App.onCreate once the user
 * has agreed to the privacy policy), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ReportJobsTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    private val report get() = TestBackend.server.report

    /** The app starts again, the user's consent stored in MMKV as the splash screen stores it. */
    private fun startAgreed() {
        TestBackend.server
        MmkvStore.put("AGREE_PRIVATE_FLAG", true)
        app.onCreate()
    }

    @Test
    fun deviceIdIsTheSameOnEveryCallAndStart() {
        startAgreed()
        val ids = mutableListOf<String>()
        DeviceConfigure.get("did") { ids += it }
        app.onCreate()
        DeviceConfigure.get("did") { ids += it }
        assertEquals(2, ids.size)
        assertNotEquals("", ids[0])
        assertEquals(ids[0], ids[1])
    }

    @Test
    fun activationIsPostedOnce() {
        startAgreed()
        val did = DeviceConfigure.getDid()
        val lock = File(app.filesDir, "tracking/qb_tracking_attr_file_lock")
        // a first post at once, the complete one (isComplete 1) once the did is there; it leaves the lock
        TestBackend.awaitMain { lock.exists() && report.device(did)?.activationPosts == 2 }
        val activeTime = report.device(did)!!.activeTime
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        val device = report.device(did)!!
        assertTrue(device.complete)
        assertEquals(2, device.activationPosts)
        assertEquals(activeTime, device.activeTime)
    }

    @Test
    fun attributionIsPolledAsTheConfigAnswerSays() {
        startAgreed()
        val did = DeviceConfigure.getDid()
        val looper = shadowOf(Looper.getMainLooper())
        val prefs = app.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE)
        TestBackend.awaitMain { report.device(did)?.complete == true }
        // 5 s after the start the first query; the answer (status 0, interval 2 s) schedules the next
        looper.idleFor(Duration.ofSeconds(5))
        TestBackend.awaitMain { report.device(did)!!.configQueries == 1 && looper.nextScheduledTaskTime != Duration.ZERO }
        looper.idleFor(Duration.ofMillis(1999))
        assertEquals(1, report.device(did)!!.configQueries)
        looper.idleFor(Duration.ofMillis(1))
        TestBackend.awaitMain { prefs.contains("ry_tracking_attri_status") } // written last
        assertEquals(2, report.device(did)!!.configQueries)
        assertEquals(2, prefs.getInt("reqCount", 0))
        assertEquals(2, JSONObject(prefs.getString("attribution_info", "")!!).getInt("attributionStatus"))
        assertEquals("2", prefs.getString("ry_tracking_attri_status", null))
    }

    @Test
    fun analyticsStayOffWhileTheAppIdIsEmpty() {
        startAgreed()
        ThinkingAnalyticsHelper.track("set_up_pvlog_100")
        ThinkingAnalyticsHelper.trackEvent("home_page_pvlog_100")
        assertTrue(ThinkingAnalyticsSDK.instances.isEmpty())
    }
}
