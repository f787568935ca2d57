/*
 * Plugs the GDT ad SDK into the platform framework. initActual sets the multi-process flag before
 * it initialises the SDK with the application context and the vendor's union app id.
 * registerAdType binds each ad type name to the adapter constructor that serves it.
 */
package ad.core;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import ad.core.platform.AdPlatform;
import ad.core.platform.PlatformOptions;

public class YlhPlatform extends AdPlatform {

    @Override
    public boolean initAdPlatformSuccess() {
        // Reports success without checking the SDK.
        return true;
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig config, PlatformOptions options) {
        MultiProcessFlag.setMultiProcess(options.multiProcess);
        GDTAdSdk.init(context.getApplicationContext(), config.getUnionAppId());
    }

    @Override
    public String platformName() {
        return "ylh";
    }

    @Override
    public void registerAdType() {
        registerAdapterFetcher("splash", GdtSplashAdapter::new);
        registerAdapterFetcher("interstitial", GdtInterstitialAdapter::new);
        registerAdapterFetcher("banner", BannerAdapter::new);
        registerAdapterFetcher("native", GdtNativeExpressListLoader::new);
        registerAdapterFetcher("draw_feed", GdtDrawVideoAdapter::new);
        registerAdapterFetcher("full_video", GdtFullVideoAdapter::new);
        registerAdapterFetcher("reward_video", GdtRewardVideoAdapter::new);

        // The suffixed names reuse the same adapters as their plain forms, except mix20, which
        // gets the single-ad native loader.
        registerAdapterFetcher("interstitial1", GdtInterstitialAdapter::new);
        registerAdapterFetcher("full_video1", GdtFullVideoAdapter::new);
        registerAdapterFetcher("native1", GdtNativeExpressListLoader::new);
        registerAdapterFetcher("mix20", GdtNativeExpressSingleLoader::new);
    }

    @Override
    public String getAdVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public boolean hasAdActivity(String name) {
        // Any activity name that contains the SDK's package prefix counts as one of its ad
        // activities.
        return name.contains("com.qq.e.ads");
    }
}
