/*
 * Wraps ThinkingAnalyticsSDK for event tracking; init must run before any track call, and every
 * method returns early when appId is empty.
 */
package app.util

import android.text.TextUtils
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.melnetec.qmssl.App
import kotlin.properties.Delegates
import org.json.JSONObject

object ThinkingAnalyticsHelper {
    /**
     * A notNull delegate, so reading it before init assigns it throws IllegalStateException.
     */
    var instance: ThinkingAnalyticsSDK by Delegates.notNull()
        private set
    private val appId = ""

    fun init() {
        if (TextUtils.isEmpty(appId)) {
            return
        }
        instance = ThinkingAnalyticsSDK.sharedInstance(
            App.instance,
            appId,
            "https://ta-api.analytics-host.example"
        )
    }

    fun track(eventName: String) {
        if (TextUtils.isEmpty(appId)) {
            return
        }

        instance.track(eventName)
        AppLogger.error("eventId：$eventName")
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, params: HashMap<String, Any> = HashMap()){
        if (TextUtils.isEmpty(appId)) {
            return
        }

        instance.track(eventName, JSONObject(params))
        AppLogger.error("eventId：$eventName, eventParams：$params")
    }
}
