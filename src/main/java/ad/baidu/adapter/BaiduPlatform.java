/*
 * Connects the Baidu adapters to the shared ad platform base class: registerAdType maps each ad
 * type key to an adapter constructor reference, while initialization only logs the configured app
 * id.
 */
package ad.baidu.adapter;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdPlatform;
import ad.core.platform.PlatformOptions;

/**
 * Registers the Baidu ad SDK adapters under the platform name "baidu". The SDK needs no init
 * call: its ads take the app id from the placement.
 */
public class BaiduPlatform extends AdPlatform {

    @Override
    public boolean initAdPlatformSuccess() {
        // This is unconditional, so the platform reports success even if initActual has not run.
        return true;
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig config, PlatformOptions options) {
        QBAdLog.d("BaiduPlatform#init appId {}", config.getUnionAppId());
    }

    @Override
    public String platformName() {
        return "baidu";
    }

    @Override
    public String getAdVersion() {
        return "";
    }

    @Override
    public boolean hasAdActivity(String name) {
        // This is a substring match, so any activity name containing the SDK package counts,
        // including subpackages.
        return name.contains("com.baidu.mobads");
    }

    @Override
    public void registerAdType() {
        registerAdapterFetcher("splash", BaiduSplashAdapter::new);
        registerAdapterFetcher("reward_video", BaiduRewardVideoAdapter::new);
        // Suffixed keys reuse the same adapter classes. native gets the list adapter, which
        // delivers every response in one call.
        registerAdapterFetcher("full_video", BaiduFullVideoAdapter::new);
        registerAdapterFetcher("full_video1", BaiduFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", BaiduInterstitialAdapter::new);
        registerAdapterFetcher("interstitial1", BaiduInterstitialAdapter::new);
        registerAdapterFetcher("native", BaiduNativeListAdapter::new);
        registerAdapterFetcher("mix20", BaiduSingleNativeAdapter::new);
    }
}
