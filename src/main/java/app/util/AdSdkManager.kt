package app.util

import android.app.Activity
import android.content.Context
import ad.core.AdRequestContext
import ad.core.AdSdk
import ad.core.AdSize
import ad.core.LoadListenerWrapper
import ad.core.RewardVideoAdLoader
import app.report.reyun.TrackingEventCallback
import app.ad.AdRewardCallback
import com.qb.adsdk.callback.AdLoadListener
import com.qb.adsdk.callback.AdResponse
import com.qb.adsdk.callback.AdRewarResponse

/**
 * The app's door to the ad SDK: starts it, loads reward ads (a new loader per load: a loader is
 * single-use) and keeps the loaded, unshown ones as pending until a scene shows one.
 */
object AdSdkManager {
    private val pending = ArrayList<AdRewarResponse>()

    /** Starts the SDK with the app's config; the app calls it once the user has agreed. */
    @JvmStatic
    fun init(context: Context) {
        val config = AdRequestContext()
        config.appId = AppInfoUtil.getMetaData(context, "QB_APP_ID")
        config.deviceId = AppInfoUtil.getDeviceId(context)
        config.userId = config.deviceId
        config.channel = AppInfoUtil.getMetaData(context, "UMENG_CHANNEL")
        config.appVersion = AppInfoUtil.getVersionName(context)
        config.packageName = context.packageName
        config.appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        config.map = HashMap()
        AdSdk.SdkHolder.instance.init(context, config, TrackingEventCallback())
    }

    @JvmStatic
    fun isAdEnable(): Boolean = AdSdk.SdkHolder.instance.isAdEnable

    /** Loaded reward ads not shown yet and not expired. */
    @JvmStatic
    fun getPendingRewardCount(): Int {
        pending.removeAll { it.isExpired }
        return pending.size
    }

    /** Preloads a reward ad: it stays pending for the next showRewardAd. */
    @JvmStatic
    fun loadRewardAd(activity: Activity, placement: String, callback: AdRewardCallback) {
        load(activity, placement, callback) { pending.add(it) }
    }

    /** Loads a reward ad and shows it for [scene] as soon as it is loaded. */
    @JvmStatic
    fun loadRewardAd(activity: Activity, placement: String, scene: String, callback: AdRewardCallback) {
        callback.showLoading()
        load(activity, placement, callback) { it.show(activity, scene, RewardAdapter(callback)) }
    }

    /** Shows a pending reward ad for [scene]; an expired one is handed back unshown, none gives null. */
    @JvmStatic
    fun showRewardAd(activity: Activity, scene: String, callback: AdRewardCallback): AdResponse? {
        if (pending.isEmpty()) return null
        val response = pending.removeAt(0)
        if (!response.isExpired) {
            response.show(activity, scene, RewardAdapter(callback))
        }
        return response
    }

    private fun load(activity: Activity, placement: String, callback: AdRewardCallback, loaded: (AdRewarResponse) -> Unit) {
        val loader = RewardVideoAdLoader()
        // The ad's parameters carry the user id the networks send back with the reward.
        val size = AdSize.AdSizeBuilder()
        size.codeId = AdSdk.SdkHolder.instance.sdkConfig?.userId
        size.type = 5000
        loader.adConfig = size.build()
        loader.listener = LoadListenerWrapper.wrap(placement, object : AdLoadListener<AdRewarResponse> {
            override fun onLoaded(response: AdRewarResponse) {
                callback.hideLoading()
                callback.onLoaded(response)
                loaded(response)
            }

            override fun onError(unitId: String, code: Int, msg: String) {
                callback.hideLoading()
                callback.onError(unitId, code, msg)
            }
        })
        loader.load(activity, placement)
    }
}
