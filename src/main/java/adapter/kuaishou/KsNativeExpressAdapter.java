/*
 * Loads native express (feed) ads through KsAdSDK and wraps each returned KsFeedAd in a response
 * that the host can bid on and show. startLoad checks the SDK load manager and the numeric unit
 * id, then calls notifyRequest. It builds a KsScene from the optional size and count in adParam
 * and hands a non-empty result list to convertFeedAds, which subclasses implement. Each
 * KsNativeExpressResponse forwards win and loss notices to its adapter and to the SDK ad. On show
 * it attaches the SDK feed view to a container and caches that view for later shows.
 */
package adapter.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.DensityUtils;

import ad.core.AdUnitInfo;
import ad.core.platform.AdResponseWrapper;
import ad.core.platform.BaseAdAdapter;

import java.util.List;

/**
 * R is the result type that subclasses deliver from convertFeedAds.
 */
public abstract class KsNativeExpressAdapter<R> extends BaseAdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {

    @Override
    public void startLoad() {
        QBAdLog.d("KsNativeExpressAdapter load unitId {}", adInfo.unitId);

        // With no load manager the load fails at once with code -98, and notifyRequest is not
        // called.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            notifyError(-98, "\u5e7f\u544a\u914d\u7f6e\u4ee3\u7801\u4f4did\u5f02\u5e38");
            return;
        }

        // The unit id must parse as a non-zero long. A non-numeric id such as "abc" throws, the
        // empty catch leaves 0, and that case and a literal "0" both end in error -98.
        long adCodeId = 0L;
        try {
            adCodeId = Long.parseLong(adInfo.unitId);
        } catch (Exception e) {
        }

        if (adCodeId == 0L) {
            notifyError(-98, "\u5e7f\u544a\u914d\u7f6e\u4ee3\u7801\u4f4did\u5f02\u5e38");
            return;
        }

        // Reached only after both checks pass, so notifyRequest runs only for requests that are
        // actually sent to the SDK.
        notifyRequest();

        // -1 and -2 mean the width or height is unset. With no adParam, one ad is requested and no
        // size is given. An adParam width of exactly -1 or height of exactly -2 also leaves that
        // dimension off the builder.
        float expressWidth = -1;
        float expressHeight = -2;
        int count = 1;
        if (adParam != null) {
            expressWidth = adParam == null ? -1 : adParam.width;
            expressHeight = adParam == null ? -2 : adParam.height;
            count = adParam.adCount;
        }

        // The ad count comes from adParam.adCount, so an adCount of 3 asks the SDK for up to three
        // ads in one callback.
        KsScene.Builder builder = new KsScene.Builder(adCodeId).adNum(count);

        // Sizes from adParam pass through DensityUtils.dip2px before they reach the scene builder.
        if (expressWidth != -1)
            builder.width(DensityUtils.dip2px(context, expressWidth));

        if (expressHeight != -2)
            builder.height(DensityUtils.dip2px(context, expressHeight));

        loadManager.loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                QBAdLog.d("KsNativeExpressAdapter onError code({}) message({}) = ", code, msg);
                // SDK load errors go straight to the listener, with the SDK's own code and
                // message, and only when a listener is set.
                if (listener != null) listener.onError(adInfo.unitId, code, msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("KsNativeExpressAdapter onNativeExpressAdLoad size {} ", list == null ? 0 : list.size());
                }
                // A null or empty list is reported as error -30002, so convertFeedAds only
                // receives a list with at least one ad.
                if (list != null && !list.isEmpty()) {
                    convertFeedAds(list);
                } else {
                    notifyError(-30002, "\u6682\u65e0\u5e7f\u544a");
                }
            }
        });
    }

    /**
     * Implementations turn the non-empty SDK list into R and deliver it, as
     * KsNativeExpressMultiAdapter does through notifyLoaded.
     */
    public abstract void convertFeedAds(List<KsFeedAd> list);

    /**
     * The adapter itself reports 0. Each ad's own price comes from
     * KsNativeExpressResponse.getECPM.
     */
    @Override
    public int getECPM() {
        return 0;
    }

    /**
     * One response per KsFeedAd, tied to the adapter that loaded it so that bid notices reach
     * both.
     */
    public static class KsNativeExpressResponse extends AdResponseWrapper implements AdNativeExpressResponse {

        public KsFeedAd feedAd;
        public AdUnitInfo adInfo;

        @Override
        public void destroy() {
        }

        @Override
        public int getECPM() {
            // 0 when no feedAd is held.
            return feedAd != null ? feedAd.getECPM() : 0;
        }

        @Override
        public void sendLossNotification(int winPrice, int lossReason, String adId) {
            // The adapter is told first. The SDK ad then gets an exposure-failed report carrying
            // the winning price. lossReason 1 maps to type 2 and any other value to 0, so
            // sendLossNotification(500, 1, id) reports type 2 with winEcpm 500.
            adapter.sendLossNotification(winPrice, lossReason, adId);
            if (feedAd != null) {
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.winEcpm = winPrice;
                int adnType = 0;
                if (lossReason == 1) {
                    adnType = 2;
                }
                feedAd.reportAdExposureFailed(adnType, reason);
            }
        }

        @Override
        public void sendWinNotification(int ecpm) {
            // The winning price goes to the adapter and, when an ad is held, is set on the SDK ad
            // as its bid.
            adapter.sendWinNotification(ecpm);
            if (feedAd != null) {
                feedAd.setBidEcpm(ecpm);
            }
        }

        public KsNativeExpressResponse(BaseAdAdapter<?, ?> adapter, KsFeedAd feedAd, AdUnitInfo adInfo) {
            super(adapter);
            this.feedAd = feedAd;
            this.adInfo = adInfo;
        }

        /**
         * Holds the view attached by the first show that got a view from the SDK. While it is set,
         * later shows only move it.
         */
        public View feedView;

        @Override
        public void show(final ViewGroup adContainer, final AdNativeExpressInteractionListener listener) {
            Context context = adContainer.getContext();

            // Later shows move the cached view into the new container and register no listener, so
            // interaction callbacks keep going to the listener from the first show.
            if (feedView != null) {
                adContainer.removeAllViews();
                ViewParent parent = feedView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(feedView);
                }
                adContainer.addView(feedView);
                return;
            }

            // Maps SDK interactions to the host listener: a click becomes onAdClick, a show
            // becomes onAdShow, and a dislike removes the view and then calls onAdDismiss. The
            // download tips dialog callbacks do nothing.
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    QBAdLog.d("KsNativeExpressAdapter onAdClicked");
                    listener.onAdClick();
                }

                @Override
                public void onDislikeClicked() {
                    QBAdLog.d("KsNativeExpressAdapter onDislikeClicked");

                    // On dislike, the feed view is detached from its parent before the host is
                    // told the ad is dismissed.
                    View view = feedAd.getFeedView(context);
                    if (view != null && view.getParent() != null) {
                        ((ViewGroup)view.getParent()).removeView(view);
                    }

                    listener.onAdDismiss(KsNativeExpressResponse.this);
                }

                @Override
                public void onAdShow() {
                    QBAdLog.d("KsNativeExpressAdapter onAdShow");
                    listener.onAdShow();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            }); // 注册信息流广告交互事件监听
            // If the SDK returns no view, nothing is attached and feedView stays null, so the next
            // show runs this full path again.
            View feedView = feedAd.getFeedView(context);
            if (feedView != null) {
                // The view is detached from any earlier parent first, because Android's addView
                // throws for a view that already has a parent.
                if (feedView.getParent() != null) {
                    ((ViewGroup)feedView.getParent()).removeView(feedView);
                }
                adContainer.removeAllViews();
                adContainer.addView(feedView); //将返回的View添加到指定布局中
                this.feedView = feedView;
            }
        }

        @Override
        public void show(ViewGroup adContainer, String scenario, AdNativeExpressInteractionListener listener) {
            // The scenario is stored on adInfo before delegating, so it stays set after this
            // show.
            adInfo.scenario = scenario;
            show(adContainer, listener);
        }
    }
}
