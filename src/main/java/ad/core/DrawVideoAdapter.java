/*
 * Requests draw-feed express video ads through TTAdSdk. The template is sized to the whole screen
 * in dp, with the status bar taken off when a notch or cutout is detected. Each returned
 * TTNativeExpressAd is wrapped in a DrawVideoAd, and the list goes to notifyLoaded.
 * DrawVideoAd.show attaches listeners, renders, and places the rendered view into the caller's
 * layout on success. ECPM is always 0, and the bid notifications do nothing.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;

import common.util.ViewUtils;

import ad.core.platform.AdResponseWrapper;
import ad.core.platform.BaseAdAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The result type is a list because one request can return up to adCount ads.
 */
public class DrawVideoAdapter extends BaseAdAdapter<AdDrawVideoResponse.AdDrawVideoInteractionListener, List<AdDrawVideoResponse>> {


    /**
     * Wraps one ad from a loaded batch. The owning adapter is handed to AdResponseWrapper.
     */
    public static class DrawVideoAd extends AdResponseWrapper implements AdDrawVideoResponse {

        public TTNativeExpressAd expressAd;

        public DrawVideoAd(BaseAdAdapter adapter, TTNativeExpressAd ad) {
            super(adapter);
            this.expressAd = ad;
        }

        @Override
        public void destroy() {
            if (expressAd != null) {
                expressAd.destroy();
            }
        }

        /**
         * Listeners are set before render() because the render outcome is reported only through
         * them. Failure becomes onAdShowError; success inserts the view.
         */
        @Override
        public void show(final ViewGroup layout, final AdDrawVideoInteractionListener listener) {
            //设置视频播放相关的监听
            expressAd.setVideoAdListener(new VideoListener());
            expressAd.setCanInterruptVideoPlay(true);
            //设置广告互动监听回调
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    QBAdLog.d("TTDrawVideoAdapter onAdClicked");
                    listener.onAdClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    QBAdLog.d("TTDrawVideoAdapter onAdShow");
                    listener.onAdShow();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    QBAdLog.d("TTDrawVideoAdapter onRenderFail");
                    // The SDK passes msg before code, and the listener takes code first.
                    listener.onAdShowError(code, msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    QBAdLog.d("TTDrawVideoAdapter onRenderSuccess");
                    // The express view may still belong to an earlier parent. It is detached
                    // first, because Android refuses to add a view that already has a parent.
                    View drawVideoView = expressAd.getExpressAdView();
                    if (drawVideoView.getParent() != null) {
                        ((ViewGroup) drawVideoView.getParent()).removeView(drawVideoView);
                    }
                    layout.removeAllViews();
                    layout.addView(drawVideoView);
                }
            });
            expressAd.render();
        }
    }

    @Override
    public void startLoad() {
        QBAdLog.d("TTDrawVideoAdapter load unitId {}", adInfo.unitId);
        // A null adParam means a single ad is requested.
        int mAdCount = adParam == null ? 1 : adParam.adCount;

        // Non-Activity contexts fail with -400 before notifyRequest, since the Activity is needed
        // for window and cutout checks.
        if (!(context instanceof Activity)) {
            notifyError(-400, "不支持非Activity请求广告");
            return;
        }
        notifyRequest();

        float expressViewWidth;
        float expressViewHeight;

        Activity activity = (Activity) context;
        // The density guard prevents division by zero. Width is screen px / density + 0.5 as a
        // float; for example, 1080 px at density 3 gives 360.5.
        float density = activity.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        expressViewWidth = (activity.getResources().getDisplayMetrics().widthPixels / density) + 0.5f;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Height comes from the real display metrics, which include system decorations. Width
        // comes from the resource metrics.
        display.getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;

        // 检测是否为刘海屏（MIUI、华为、OPPO、vivo、系统 DisplayCutout）
        boolean isMiui = false;
        // Notch detection is a cascade that stops at the first positive probe: a vendor system
        // property, then a vendor utility class, then a package-manager feature, then another
        // vendor class, then the platform DisplayCutout on API 28+. Every probe treats any failure
        // as "no notch".
        try {
            Class.forName("miui.os.Build");
            isMiui = true;
        } catch (Exception e) {
            // 非 MIUI 系统
        }
        int miuiNotch;
        if (isMiui) {
            try {
                Class<?> systemProperties = activity.getClassLoader().loadClass("android.os.SystemProperties");
                // Static getInt is invoked by reflection with default 0. Only the value 1 counts
                // as a notch.
                miuiNotch = (Integer) systemProperties.getMethod("getInt", String.class, int.class)
                        .invoke(systemProperties, "ro.miui.notch", 0);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                     | IllegalArgumentException | InvocationTargetException e) {
                miuiNotch = 0;
            }
        } else {
            miuiNotch = 0;
        }
        boolean hasNotch;
        if (miuiNotch == 1) {
            hasNotch = true;
        } else {
            boolean huaweiNotch = false;
            try {
                Class<?> notchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                huaweiNotch = (Boolean) notchSizeUtil.getMethod("hasNotchInScreen").invoke(notchSizeUtil);
            } catch (Throwable e) {
                // 非华为设备
            }
            // The feature flag is checked only when the previous probe returned false.
            if (huaweiNotch || activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                hasNotch = true;
            } else {
                boolean vivoNotch = false;
                try {
                    Class<?> ftFeature = activity.getClassLoader().loadClass("android.util.FtFeature");
                    vivoNotch = (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 32);
                } catch (Throwable e) {
                    // 非 vivo 设备
                }
                if (vivoNotch) {
                    hasNotch = true;
                } else {
                    boolean hasCutout;
                    if (Build.VERSION.SDK_INT >= 28) {
                        try {
                            Class<?> windowInsets = Class.forName("android.view.WindowInsets");
                            // getDisplayCutout is reached by reflection. If the decor view has no
                            // root insets yet, the invoke on null throws, and that is counted as
                            // no cutout.
                            hasCutout = windowInsets.getMethod("getDisplayCutout").invoke(activity.getWindow().getDecorView().getRootWindowInsets()) != null;
                        } catch (Exception e) {
                            hasCutout = false;
                        }
                    } else {
                        hasCutout = false;
                    }
                    hasNotch = hasCutout;
                }
            }
        }

        // 刘海屏上减去状态栏高度
        if (hasNotch) {
            // With a notch, the status bar pixel height is subtracted before converting to dp. For
            // example, 2340 px minus an 80 px bar converts 2260 px.
            expressViewHeight = ViewUtils.px2dp(activity, screenHeight - ViewUtils.getStatusBarHeight(activity));
        } else {
            expressViewHeight = ViewUtils.px2dp(activity, screenHeight);
        }

        // The image size is fixed at 1080x1920. The express size uses the dp values computed
        // above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.unitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //设置模板view的宽高。模板宽高也不是广告自身宽高，部分个性化模板类型必填
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //必传
                .setAdCount(mAdCount)
                .build();

        //请求广告
        TTAdSdk.getAdManager().createAdNative(context).loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK load errors go straight to listener.onError with the unit id rather than
                // through notifyError. Nothing is reported when listener is null.
                QBAdLog.d("TTDrawVideoAdapter onError code({}) message({}) = ", code, message);
                if (listener != null) {
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                QBAdLog.d("TTDrawVideoAdapter onNativeExpressAdLoad size" + (ads == null ? 0 : ads.size()));
                // A null or empty list is treated as no fill and reported as -30002.
                if (ads == null || ads.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                // The wrappers keep the SDK's order, and each shares this adapter.
                List<AdDrawVideoResponse> result = new ArrayList<>(ads.size());
                for (TTNativeExpressAd ad : ads) {
                    result.add(new DrawVideoAd(DrawVideoAdapter.this, ad));
                }
                notifyLoaded(result);
            }
        });
    }

    /**
     * No price is exposed, so bidding sees 0 and both notification methods below are no-ops.
     */
    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int adxType, String adnId) {

    }

    @Override
    public void sendWinNotification(int price) {

    }
}
