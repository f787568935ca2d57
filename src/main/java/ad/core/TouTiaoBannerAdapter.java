/*
 * Loads and shows one express banner from the TTAdSdk through the shared adapter base. startLoad
 * reports the request, asks for a single banner sized from adParam, keeps the first ad returned
 * and then reports this adapter as loaded. show must come after that, because it uses the stored
 * ad to render and to attach the dislike and interaction listeners that drive the caller's banner
 * listener.
 */
package ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.BaseAdAdapter;

import java.util.List;

public class TouTiaoBannerAdapter extends BaseAdAdapter<AdBannerResponse.AdBannerInteractionListener, AdBannerResponse> implements AdBannerResponse {


    public TTNativeExpressAd expressAd;

    @Override
    public void startLoad() {
        QBAdLog.d("TTBannerAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        notifyRequest();
        AdSize size = this.adParam;
        // A null adParam requests a 0 by 0 view. An AdSize built by its builder carries width -1
        // and height -2, and these are passed on unchanged.
        float width = null == size ? 0 : size.width;
        float height = null == size ? 0 : size.height;
        // 此处设置广告尺寸
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adInfo.unitId) // 广告代码位ID
                .setSupportDeepLink(true).setAdCount(1) // 请求广告数量为1条
                .setExpressViewAcceptedSize(width, height) // 期望模板广告view的大小
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTBannerAdapter onError code({}) message({}) = ", code, message);
                // A load error goes straight to the listener, if there is one, together with the
                // unit id. An empty result instead goes through notifyError with -30002.
                if (listener != null) {
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                QBAdLog.d("TTBannerAdapter onNativeExpressAdLoad");
                if (ads == null || ads.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                expressAd = ads.get(0);
                notifyLoaded(TouTiaoBannerAdapter.this);
            }
        });

    }

    @Override
    public void sendWinNotification(int secPrice) {

    }

    @Override
    public void sendLossNotification(int secPrice, int lossReason, String adn) {

    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void setRefreshInterval(int second) {
        if (expressAd != null) {
            // The interval is given in seconds and converted to milliseconds. Before a load
            // succeeds, the call does nothing.
            expressAd.setSlideIntervalTime(second * 1000);
        }
    }

    @Override
    public void show(ViewGroup root, AdBannerResponse.AdBannerInteractionListener listener) {
        // Throws NullPointerException if called before a successful load. The 30 second slide
        // interval set here replaces any value set earlier through setRefreshInterval.
        expressAd.setSlideIntervalTime(30 * 1000);
        expressAd.render();
        // The dislike callback needs an Activity; any other context skips it.
        Activity activity = root.getContext() instanceof Activity ? (Activity) root.getContext() : null;
        if (activity != null) {
            expressAd.setDislikeCallback(activity, new BannerDislikeCallback(root, listener));
        }
        // 广告状态和交互回调监听
        expressAd.setExpressInteractionListener(new BannerExpressListener(listener, root));

    }
}
