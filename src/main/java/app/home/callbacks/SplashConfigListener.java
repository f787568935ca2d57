/*
 * Handles the device-config result by saving the captured ConfigEntity in UserHolder.config and
 * logging an app_register event when the activity has not recorded privacy consent. It then reads
 * a cached UserEntity from MMKV under the key "USER". With no cached user, it hides the progress
 * UI, shows the login layout with agreement and policy links, and wires the login buttons. With a
 * cached user, it publishes the user and asks the activity's ProfilePresenter to load the profile.
 * The string passed to onGet is ignored; every decision comes from the captured config, the
 * activity and MMKV.
 */
package app.home.callbacks;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.melnetec.asxld.R;
import com.melnetec.qmssl.App;
import com.melnetec.qmssl.databinding.ActivitySplashBinding;
import com.melnetec.qmssl.module.home.model.bean.UserEntity;
import com.melnetec.qmssl.module.home.ui.SplashActivity;
import com.qb.report.DeviceConfigure;
import com.qb.report.OnGetListener;
import com.tencent.mmkv.MMKV;

import app.glide.UserHolder;
import app.lottery.entity.ConfigEntity;
import app.question.presenter.ProfilePresenter;
import app.util.AppLogger;
import app.util.LevelSuperPropertiesTracker;
import app.util.MmkvStore;
import app.util.ThinkingAnalyticsHelper;
import app.ext.ViewExt;
import app.util.LoginPrivacyPolicySpan;
import app.util.UserAgreementSpan;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置获取回调：初始化统计属性，并根据本地缓存的用户显示登录界面或加载用户资料。
 */
public final class SplashConfigListener implements OnGetListener {
    /**
     * Config captured when the listener is built; onGet publishes this object, not the callback
     * string.
     */
    public final ConfigEntity configEntity;
    public final SplashActivity splashActivity;

    public SplashConfigListener(ConfigEntity configEntity, SplashActivity splashActivity) {
        this.configEntity = configEntity;
        this.splashActivity = splashActivity;
    }

    /**
     * Runs once per config callback. Each call overwrites UserHolder.config and, with a cached
     * user, overwrites UserHolder.user.
     */
    @Override
    public final void onGet(String it) {
        // The try block exists only because JSONObject.put throws the checked JSONException, which
        // onGet cannot declare.
        try {
            ConfigEntity config = this.configEntity;
            SplashActivity activity = this.splashActivity;
            if (!TextUtils.isEmpty("")) {
                ThinkingAnalyticsHelper.INSTANCE.getInstance().login(DeviceConfigure.getDid());
                AppLogger.error("eventId set_account_id：" + DeviceConfigure.getDid());
            }
            UserHolder.config = config;
            Long serverTime = config.getTime();
            if (serverTime != null && serverTime.longValue() != 0L) {
                long time = serverTime.longValue();
                if (!TextUtils.isEmpty("")) {
                    ThinkingAnalyticsSDK.calibrateTime(time);
                    AppLogger.error("eventId set calibrate time：" + time);
                }
            }
            if (!TextUtils.isEmpty("")) {
                JSONObject publicProps = new JSONObject();
                publicProps.put("os_version", Build.VERSION.RELEASE);
                publicProps.put("device_name", Build.BRAND);
                publicProps.put("device_model", Build.MODEL);
                Context context = App.Companion.getInstance();
                PackageManager packageManager = context.getPackageManager();
                String appVersion = "";
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    appVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                }
                publicProps.put("app_version", appVersion);
                ThinkingAnalyticsHelper.INSTANCE.getInstance().setSuperProperties(publicProps);
                AppLogger.error("eventId public：" + publicProps);
            }
            ThinkingAnalyticsHelper thinkingAnalyticsHelper = ThinkingAnalyticsHelper.INSTANCE;
            if (!TextUtils.isEmpty("")) {
                thinkingAnalyticsHelper.getInstance().setDynamicSuperPropertiesTracker(LevelSuperPropertiesTracker.INSTANCE);
            }
            if (!TextUtils.isEmpty("")) {
                ArrayList eventTypes = new ArrayList();
                eventTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
                eventTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
                eventTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
                eventTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
                eventTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
                eventTypes.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
                thinkingAnalyticsHelper.getInstance().enableAutoTrack(eventTypes);
                AppLogger.error("eventId set_auto_track_event：" + eventTypes);
            }
            // app_register is tracked only when agreedPrivacy is false, so a user who has already
            // consented does not fire it again.
            if (!activity.agreedPrivacy) {
                thinkingAnalyticsHelper.track("app_register");
            }
            // A null MmkvStore.mmkv is treated like a missing user, so the login screen is shown
            // instead of failing.
            MMKV mmkv = MmkvStore.mmkv;
            UserEntity user = mmkv != null ? mmkv.decodeParcelable("USER", UserEntity.class) : null;
            // This branch returns early, so loadProfile runs only when a cached user exists.
            if (user == null) {
                ActivitySplashBinding binding = activity.getBinding();
                binding.progressLayout.setVisibility(View.GONE);
                // The animator is null-checked because the progress animation may not exist at
                // this point.
                ObjectAnimator objectAnimator = activity.progressAnimator;
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
                thinkingAnalyticsHelper.track("wechat_login_pvlog_100");
                binding.loginLayout.setVisibility(View.VISIBLE);
                activity.shakePolicyLayout();
                // One color serves both links: it is passed to each clickable span and also
                // applied through a ForegroundColorSpan.
                int secondaryColor = ContextCompat.getColor(activity, R.color.color_733C05);
                // LinkMovementMethod is what routes taps on tvProtocol to the spans set below;
                // without it the link text would not respond.
                binding.tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder text = new SpannableStringBuilder();
                text.append("我已阅读并同意");
                UserAgreementSpan userAgreementSpan = new UserAgreementSpan(activity, secondaryColor);
                // Offsets are read around each append. "我已阅读并同意" is 7 chars, so the agreement
                // covers 7 to 11, "与" sits at 11, and the policy covers 12 to 16.
                int start = text.length();
                text.append("用户协议");
                int end = text.length();
                // SPAN_INCLUSIVE_EXCLUSIVE and SPAN_EXCLUSIVE_EXCLUSIVE both have an exclusive end,
                // which keeps the following "与" out of the span.
                text.setSpan(new ForegroundColorSpan(secondaryColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The agreement span shares its exact range with the color span, so the tappable
                // area matches the colored text.
                text.setSpan(userAgreementSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append("与");
                LoginPrivacyPolicySpan privacyPolicySpan = new LoginPrivacyPolicySpan(activity, secondaryColor);
                int policyStart = text.length();
                text.append("隐私政策");
                int policyEnd = text.length();
                text.setSpan(new ForegroundColorSpan(secondaryColor), policyStart, policyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setSpan(privacyPolicySpan, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.tvProtocol.setText(text);
                // wechatLogin gets a shared singleton listener. tvAgree gets a debounced action
                // tied to this activity.
                binding.wechatLogin.setOnClickListener(WechatLoginCheckClickListener.INSTANCE);
                ViewExt.debouncedClick(binding.tvAgree, new LoginAgreeDialogAction(activity));
                return;
            }
            // The user is published before loadProfile is called.
            UserHolder.user = user;
            ((ProfilePresenter) activity.getMPresenter()).loadProfile();
        } catch (JSONException e) {
            // rethrow is declared to return RuntimeException only so this throw statement
            // compiles. It actually throws the original JSONException, unwrapped.
            throw rethrow(e);
        }
    }

    /** 不声明受检异常地原样重新抛出。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails. The checked exception escapes
        // without being wrapped or declared.
        throw (T) thrown;
    }
}
