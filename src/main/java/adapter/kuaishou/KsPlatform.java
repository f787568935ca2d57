/*
 * Supplies the hooks AdPlatform calls for the "ks" vendor: init only logs the app id and always
 * reports success, the SDK version is given as empty, and registerAdType maps each ad type name to
 * an adapter constructor.
 */
package adapter.kuaishou;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdPlatform;
import ad.core.platform.PlatformOptions;

/**
 * Registers the Kuaishou ad SDK adapters under the platform name "ks". The adapters reach the SDK
 * through KsAdSDK.getLoadManager(), which needs no init call here.
 */
public class KsPlatform extends AdPlatform {

    @Override
    public boolean initAdPlatformSuccess() {
        return true;
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig config, PlatformOptions options) {
        QBAdLog.d("KsPlatform#init appId {}", config.getUnionAppId());
    }

    @Override
    public String platformName() {
        return "ks";
    }

    @Override
    public String getAdVersion() {
        return "";
    }

    @Override
    public boolean hasAdActivity(String name) {
        // A substring match, so any activity class whose name contains com.kwad.sdk counts as this
        // platform's ad activity.
        return name.contains("com.kwad.sdk");
    }

    @Override
    public void registerAdType() {
        registerAdapterFetcher("splash", KsSplashAdapter::new);
        registerAdapterFetcher("reward_video", KsRewardVideoAdapter::new);
        registerAdapterFetcher("full_video", KsFullVideoAdapter::new);
        // full_video1 and interstitial1 build the same adapter classes as full_video and
        // interstitial, so either name gives the same adapter.
        registerAdapterFetcher("full_video1", KsFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", KsInterstitialAdapter::new);
        registerAdapterFetcher("interstitial1", KsInterstitialAdapter::new);
        registerAdapterFetcher("native", KsNativeExpressMultiAdapter::new);
        registerAdapterFetcher("draw_feed", KsDrawVideoAdapter::new);
        registerAdapterFetcher("mix20", KsFeedAdapter::new);
    }
}
