/*
 * Connects the com.bytedance.sdk.openadsdk library to the AdPlatform framework. initActual builds
 * a TTAdConfig from the vendor settings and options and starts the SDK's asynchronous init, whose
 * success callback calls asynInitSuccess. The platform is identified as csj, reports the SDK
 * version and init state, recognizes the SDK's activities by class name, and maps ad type names to
 * adapter constructors.
 */
package ad.core;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdPlatform;
import ad.core.platform.PlatformOptions;

/**
 * <p> 穿山甲平台管理 </p>
 */
public class CsjPlatform extends AdPlatform {


    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig, PlatformOptions options) {
        // App id and app name come from the vendor config, while debug and multi-process support
        // come from the PlatformOptions passed in.
        final TTAdConfig config = new TTAdConfig.Builder()
                .appId(vendorConfig.getUnionAppId())
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(vendorConfig.getAppName())
                .titleBarTheme(-1)
                .allowShowNotify(true)// 是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) // 是否在锁屏场景支持展示广告落地页
                .debug(options.debug)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(options.multiProcess)
                .build();
        QBAdLog.d("TTAdSdk TTAdSdk.Init thread main ---{}",
                Looper.myLooper() == Looper.getMainLooper());
        // Captured before init so that the success log shows how long the asynchronous init took,
        // in milliseconds.
        final long time0 = System.currentTimeMillis();
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // asynInitSuccess is reached only from this callback; a failed init just logs the
                // code and message and does not call it.
                asynInitSuccess();
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback debug ---{}",
                        config.isDebug());
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback version ---{}",
                        getAdVersion());
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback success ---{}",
                        System.currentTimeMillis() - time0);
            }

            @Override
            public void fail(int code, String msg) {
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback fail ---{} {}", code, msg);
            }
        });
    }

    @Override
    public String platformName() {
        return "csj";
    }
    @Override
    public boolean hasAdActivity(String activityClassname) {
        // A substring match, so any class name containing the SDK package name counts, including
        // classes in its subpackages.
        return activityClassname.contains("com.bytedance.sdk.openadsdk");
    }

    @Override
    public String getAdVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public boolean initAdPlatformSuccess() {
        // Reads the SDK's own init state rather than any flag kept in this class.
        return TTAdSdk.isInitSuccess();
    }
    @Override
    public void registerAdType() {
        // Keys map ad type names to adapter factories; full_video and full_video1 both build
        // TtFullVideoAdapter, while interstitial and interstitial1 use different classes.
        registerAdapterFetcher("splash", TTSplashAdapter::new);
        registerAdapterFetcher("interstitial", TTInterstitialAdapter::new);
        registerAdapterFetcher("banner", TouTiaoBannerAdapter::new);// 横幅广告
        registerAdapterFetcher("full_video", TtFullVideoAdapter::new);// 全屏视频广告
        registerAdapterFetcher("draw_feed", DrawVideoAdapter::new);// Draw视频信息流广告
        registerAdapterFetcher("native", NativeExpressListLoader::new);// 模板信息流广告
        registerAdapterFetcher("reward_video", TtRewardVideoAdapter::new);
        registerAdapterFetcher("interstitial1", TtFullScreenInterstitialAdapter::new);
        registerAdapterFetcher("full_video1", TtFullVideoAdapter::new);// 全屏视频广告
        registerAdapterFetcher("mix20", NativeExpressSingleLoader::new);// 模板信息流广告单个广告加载
    }
}
