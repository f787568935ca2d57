/*
 * Runs the launch screen. It checks a stored privacy-consent flag and shows a consent dialog when
 * the flag is missing. Once consent is given it runs a progress bar while the app config, device
 * id and user data arrive, then either shows a splash ad or waits before opening MainActivity.
 * Each step hands its result to a callback object built from this activity or its presenter, and
 * view methods such as showConfig and showUserBalance carry the chain on when those callbacks call
 * them. The paused and readyToEnter fields let onResume finish the move to the main screen if it
 * was pending while the screen was in the background.
 */
package com.melnetec.qmssl.module.home.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.ActivitySplashBinding
import com.melnetec.qmssl.module.base.BaseActivity
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import com.qb.adsdk.callback.AdSplashResponse
import com.qb.report.DeviceConfigure
import com.qb.report.QBReporter
import kotlin.jvm.internal.Ref
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions
import app.home.callbacks.SplashAdLoadListener
import app.home.callbacks.SplashAdRewardListener
import app.home.callbacks.SplashPermissionAction
import app.home.callbacks.SplashAdListener
import app.home.callbacks.DeviceLoginListener
import app.home.callbacks.SplashConfigListener
import app.home.callbacks.SplashFinishTask
import app.home.callbacks.SplashPercentUpdater
import app.lottery.view.ProfileView
import app.lottery.entity.ConfigEntity
import app.net.observer.ConfigObserver
import app.net.observer.GenericObserver
import app.question.presenter.AppConfigNetListener
import app.question.presenter.NoopNetListener
import app.question.presenter.ProfilePresenter
import app.user.api.ApiClient
import app.util.AdSdkManager
import app.util.AppInfoUtil
import app.util.AppLogger
import app.util.DialogConfirmAction
import app.util.DismissAndCancelAction
import app.util.IoToMainTransformer
import app.util.MmkvStore
import app.util.PrivacyPolicySpan
import app.util.ThinkingAnalyticsHelper
import app.util.UserAgreementSpan
import app.glide.UserHolder
import ad.core.SplashAdLoader
import ad.core.AdReporter
import ad.core.BaseAdLoader
import ad.core.LoadListenerWrapper
import ad.core.ReportManager
import ad.core.AdSize
import ad.core.AdSdk
import app.ext.debouncedClick

class SplashActivity : BaseActivity(), ProfileView {

    /**
     * Set to the current wall-clock time just before the splash ad starts loading in
     * showUserBalance.
     */
    var launchTime = 0L
    /**
     * Holds the latest shake animation; each call to shakePolicyLayout replaces it.
     */
    var shakeAnimator: ObjectAnimator? = null
    /**
     * Progress bar animation; enterMain cancels it after forcing the bar to 100 so a later
     * animation frame cannot pull the value back down.
     */
    @JvmField var progressAnimator: ObjectAnimator? = null
    /**
     * Set in onPause and cleared in onResume and onRequestPermissionsResult; onResume reads it
     * together with readyToEnter.
     */
    var paused: Boolean = false
    var readyToEnter: Boolean = false
    val requiredPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
    )
    /**
     * Comes from the intent extra "extra_launch_flag". When true, enterMain finishes without
     * starting MainActivity, and the ad report and ad order use the "open_002" and
     * HOT_START_AD_ORDER keys.
     */
    var launchFromHistory: Boolean = false
    /**
     * Copy of the persisted "AGREE_PRIVATE_FLAG". It decides whether showUserBalance loads a
     * splash ad and which report clearAdFlags sends.
     */
    @JvmField var agreedPrivacy = false

    override fun createPresenter(): BasePresenter<*> {
        return ProfilePresenter()
    }

    override fun getBinding(): ActivitySplashBinding = super.getBinding() as ActivitySplashBinding

    override fun getViewBinding(): ViewBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    /**
     * Makes the window full screen with no title. On API 28 and later it also lets content draw
     * into the display cutout along the short edges and hides the navigation bar with immersive
     * flags.
     */
    override fun setWindowFlag() {
        super.setWindowFlag()
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 处理刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    /**
     * Overriding without calling super means the back button does nothing while the splash screen
     * is showing.
     */
    override fun onBackPressed() {
    }

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        launchFromHistory = intent.getBooleanExtra("extra_launch_flag", false)
        // If the MMKV instance is null, this counts as not agreed, so the consent dialog is shown.
        agreedPrivacy = MmkvStore.mmkv?.decodeBool("AGREE_PRIVATE_FLAG", false) ?: false
        if (agreedPrivacy) {
            clearAdFlags()
            fetchConfig()
        } else {
            // The same listener is passed to both dialog buttons, so agreeing and refusing are
            // handled in one place.
            val listener = SplashPermissionAction(this)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_policy, null)
            try {
                val dialog = AlertDialog.Builder(this, R.style.DialogTheme).setView(view).create()
                val stringBuilder = SpannableStringBuilder()
                stringBuilder.append(getString(R.string.privacy_policy_dialog_hint_begin))
                // Offsets are recorded around each linked phrase so the spans cover exactly those
                // characters. For example, a 10-character opening and a 4-character agreement
                // phrase give the range 10 to 14.
                val agreementStart = stringBuilder.length
                stringBuilder.append(getString(R.string.privacy_policy_dialog_hint_user_agreement)) // 用户协议
                val agreementEnd = stringBuilder.length
                stringBuilder.append(getString(R.string.privacy_policy_dialog_hint_and))
                val policyStart = stringBuilder.length
                stringBuilder.append(getString(R.string.privacy_policy_dialog_hint_policy)) // 隐私政策
                val policyEnd = stringBuilder.length
                // The closing text is a format string that is filled with the app name.
                var str = App.instance.resources.getString(R.string.privacy_policy_dialog_hint_end)
                str = String.format(str, App.instance.resources.getString(com.qq.e.R.string.app_name))
                stringBuilder.append(str)
                stringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_05affc)), agreementStart, agreementEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                stringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_05affc)), policyStart, policyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val content = view.findViewById<TextView>(R.id.tvPolicyContent)
                // Without LinkMovementMethod the clickable spans set below would not receive taps.
                content.movementMethod = LinkMovementMethod.getInstance()
                // The click spans are added on top of the colour spans over the same ranges, so
                // each phrase is both coloured and tappable.
                stringBuilder.setSpan(UserAgreementSpan(this, ContextCompat.getColor(this, R.color.color_05affc)), agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                stringBuilder.setSpan(PrivacyPolicySpan(this), policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.text = stringBuilder
                val tvAgree = view.findViewById<TextView>(R.id.tvAgree)
                val tvNoAgree = view.findViewById<TextView>(R.id.tvNotAgree)
                tvAgree.debouncedClick(DialogConfirmAction(listener, dialog))
                tvNoAgree.debouncedClick(DismissAndCancelAction(dialog, listener))
                // With cancelling and outside touches turned off, the user must press one of the
                // two buttons.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                // The dialog window is kept non-focusable while it is shown so the immersive flags
                // can be applied to its decor view first. Clearing the flag afterwards lets the
                // dialog take input.
                dialog.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                dialog.show()
                dialog.window!!.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN)
                dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts the progress bar, then requests the config only while the presenter still has a view.
     * The request runs through IoToMainTransformer, and the result goes to AppConfigNetListener
     * inside ConfigObserver. If the view is null, the bar still animates but no request is made.
     */
    fun fetchConfig() {
        startProgressAnimation()
        val presenter = mPresenter as ProfilePresenter
        if (presenter.view != null) {
            presenter.view?.showLoading()
            val listener = AppConfigNetListener(presenter)
            ApiClient.Holder.instance.createApi().config()
                .compose(IoToMainTransformer.INSTANCE)
                .subscribe(ConfigObserver(listener))
        }
    }

    /**
     * Asks DeviceConfigure for the "did" value and passes both the config and this activity to
     * SplashConfigListener.
     */
    override fun showConfig(configEntity: ConfigEntity) {
        DeviceConfigure.get("did", SplashConfigListener(configEntity, this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The device info update runs only on the first permission result ever, because the
        // persisted IS_OPEN_PERMISSION flag is set right after it.
        if (!MmkvStore.getBool("IS_OPEN_PERMISSION")) {
            MmkvStore.put("IS_OPEN_PERMISSION", true)
            QBReporter.updateDeviceInfo()
        }
        // Whatever the grant result, the screen is treated as active again and the config fetch is
        // retried before the result is forwarded to EasyPermissions.
        paused = false
        fetchConfig()
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Animates the bar from 0 to 98 over 5000 ms with deceleration. The last two points are left
     * for enterMain, so a load slower than five seconds leaves the bar at 98. Each call also
     * tracks a page-view event.
     */
    fun startProgressAnimation() {
        ThinkingAnalyticsHelper.trackEvent("loading_page_view_100")
        val binding = binding as ActivitySplashBinding
        binding.splashProgressLl.visibility = View.VISIBLE
        progressAnimator =
            ObjectAnimator.ofInt(binding.splashProgressBar, "progress", 0, 98).apply {
                interpolator = DecelerateInterpolator()
                duration = 5000
                addUpdateListener(SplashPercentUpdater(this@SplashActivity))
                start()
            }
    }

    /**
     * Shakes the privacy-policy layout sideways in swings of 20, 10 and then 5 pixels, each
     * returning to 0, over 800 ms at constant speed.
     */
    fun shakePolicyLayout() {
        shakeAnimator = ObjectAnimator.ofFloat(
            (binding as ActivitySplashBinding).layoutLoginPrivacyPolicy, "translationX",
            0.0f, 20.0f, -20.0f, 0.0f, 10.0f, -10.0f, 0.0f, 5.0f, -5.0f, 0.0f
        ).apply {
            duration = 800
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun enterMain() {
        val binding = binding as ActivitySplashBinding
        binding.splashProgressBar.progress = 100
        // The percent label is formatted with the value 100 to match the bar.
        binding.splashProgressTv.text =
            java.lang.String.format(getString(R.string.percent_text), 100)
        progressAnimator?.cancel()
        // When the screen was launched from history, no new MainActivity is started and finishing
        // simply closes the splash screen.
        if (!launchFromHistory) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // If the screen was paused while ready to enter, returning to it finishes the move to the
        // main screen.
        if (paused && readyToEnter) {
            enterMain()
        }
        paused = false
    }

    /**
     * The loading and error callbacks do nothing on this screen.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError() {

    }

    /**
     * Stores the user in UserHolder and under the MMKV key "USER", tracks the login event, then
     * asks the presenter to load the profile.
     */
    override fun showUserInfo(entity: UserEntity?) {
        UserHolder.user = entity
        MmkvStore.mmkv?.encode("USER", entity)

        ThinkingAnalyticsHelper.trackEvent("wechat_login_success")
        (mPresenter as ProfilePresenter).loadProfile()
    }

    /**
     * Stores the user the same way, then starts loading the reward ad for "rv201".
     */
    override fun showUserBalance(entity: UserEntity) {
        UserHolder.user = entity
        MmkvStore.mmkv?.encode("USER", entity)
        // The user profile upload only runs when a project key is configured; it is empty here
        if (!TextUtils.isEmpty("")) {
            val json = JSONObject()
            json.put("account_id", DeviceConfigure.getDid())
            json.put("app_version", AppInfoUtil.getVersionName(App.instance))
            json.put("device_model", Build.MODEL)
            json.put("device_name", Build.BRAND)
            json.put("register_app_channel", AppInfoUtil.getMetaData(App.instance, "UMENG_CHANNEL"))
            json.put("register_app_version", AppInfoUtil.getVersionName(App.instance))
            json.put("appid", "YOUR_APP_ID")
            json.put("appname", App.instance.resources.getString(com.qq.e.R.string.app_name))
            ThinkingAnalyticsHelper.instance.user_set(json)
            AppLogger.info("eventId user_set\uff1a$json")
        }
        AdSdkManager.loadRewardAd(this, "rv201", SplashAdRewardListener(this))
        // With consent, the splash ad for "o201" is loaded through SplashAdLoader, and its
        // listener is wrapped under the same id. Without consent, no splash ad is loaded and the
        // timed exit is scheduled instead.
        if (agreedPrivacy) {
            launchTime = System.currentTimeMillis()
            val listener = SplashAdLoadListener(this)
            val builder = AdSize.AdSizeBuilder()
            builder.type = 5000
            val adSize = builder.build()
            val loader: BaseAdLoader<AdSplashResponse> = SplashAdLoader()
            loader.listener = LoadListenerWrapper.wrap("o201", listener)
            loader.adConfig = adSize
            loader.load(this, "o201")
        } else {
            scheduleEnterMain()
        }
    }

    /**
     * Sends a false result for "open_002" when launched from history, otherwise for "open_001"
     * when consent is stored. Neither report is sent if both flags are false.
     */
    fun clearAdFlags() {
        if (launchFromHistory) {
            ReportManager.ReportHolder.instance.reportResult("open_002", false)
            AdReporter.reportResult("open_002", false)
        } else if (agreedPrivacy) {
            ReportManager.ReportHolder.instance.reportResult("open_001", false)
            AdReporter.reportResult("open_001", false)
        }
    }

    /**
     * If the ad SDK is not initialized, the screen moves on at once. Otherwise SplashFinishTask is
     * posted to the main looper after 3000 ms.
     */
    fun scheduleEnterMain() {
        if (!AdSdk.SdkHolder.instance.isInitialized()) {
            enterMain()
            return
        }
        Handler(Looper.getMainLooper()).postDelayed(SplashFinishTask(this), 3000L)
    }

    companion object {
        const val STATE_IDLE = 0

        /**
         * The companion functions take the activity as an argument, so callback classes can reach
         * its binding and presenter.
         */
        @JvmStatic
        fun bindingOf(activity: SplashActivity): ActivitySplashBinding {
            return activity.binding as ActivitySplashBinding
        }

        /**
         * Restarts the progress bar, hides the error view, then asks for "did" and passes it to
         * DeviceLoginListener together with the code.
         */
        @JvmStatic
        fun startLogin(activity: SplashActivity, code: String) {
            activity.startProgressAnimation()
            (activity.binding as ActivitySplashBinding).splashError.visibility = View.GONE
            DeviceConfigure.get("did", DeviceLoginListener(code, activity))
        }

        /**
         * Posts the ecpm, adUnionId and event values to postFinanceRecord, but only while the
         * presenter still has a view.
         */
        @JvmStatic
        fun reportAdEcpm(activity: SplashActivity, ecpm: Int, adUnionId: String, event: Int) {
            val params = ArrayMap<String, Any>()
            params["ecpm"] = ecpm
            params["adUnionId"] = adUnionId
            params["event"] = event
            val presenter = activity.mPresenter as ProfilePresenter
            if (presenter.view != null) {
                presenter.view?.showLoading()
                val listener = NoopNetListener()
                ApiClient.Holder.instance.createApi().postFinanceRecord(params)
                    .compose(IoToMainTransformer.INSTANCE)
                    .subscribe(GenericObserver(listener))
            }
        }

        @JvmStatic
        fun trackSplashAd(
            activity: SplashActivity,
            eventName: String,
            message: String,
            order: Int,
            response: AdSplashResponse
        ) {
            // Builds the analytics properties for a splash ad event. physical_id is fixed to
            // "o201", the same id used when loading the ad.
            val properties = HashMap<String, Any>()
            properties["ad_type"] = "start"
            properties["ad_id"] = response.adUnitId
            properties["ad_msg"] = message
            properties["ad_order"] = order
            // RoundingMode.DOWN cuts the value to two decimals rather than rounding it. For example,
            // a floor price of 1234.5 becomes 12.345, which is stored as 12.34; a price of 5 becomes
            // 0.05.
            properties["ecpm"] = BigDecimal(response.adFloorPrice.toString())
                .divide(BigDecimal(100.toString()), 2, RoundingMode.DOWN)
                .toFloat()
            properties["ad_platform"] = response.adPlatform
            properties["physical_id"] = "o201"
            ThinkingAnalyticsHelper.trackEvent(eventName, properties)
        }

        @JvmStatic
        fun showSplashAd(activity: SplashActivity, response: AdSplashResponse?) {
            // The order and the shown flag are held in Ref holders so SplashAdListener can read
            // and update the same values later. A missing MMKV instance or key gives an order of
            // 0.
            val adOrder = Ref.IntRef()
            val scene: String
            if (activity.launchFromHistory) {
                adOrder.element = MmkvStore.mmkv?.decodeInt("HOT_START_AD_ORDER", 0) ?: 0
                scene = "open_002"
            } else {
                adOrder.element = MmkvStore.mmkv?.decodeInt("START_AD_ORDER", 0) ?: 0
                scene = "open_001"
            }
            val shown = Ref.BooleanRef()
            // When the response is null, nothing is shown and no listener is created.
            response?.show(
                (activity.binding as ActivitySplashBinding).adContainer,
                scene,
                SplashAdListener(activity, adOrder, response, shown)
            )
        }
    }

}
