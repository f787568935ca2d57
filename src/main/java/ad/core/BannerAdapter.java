/*
 * Wraps a UnifiedBannerView in the BaseAdAdapter load and bidding lifecycle. startLoad builds the
 * view and fetches an ad. SDK load and error callbacks go to notifyLoaded or notifyError.
 * Exposure, click and close go to interactionListener. The adapter itself is the loaded response,
 * so show() puts this same bannerView into the caller's container. Win and loss notifications go
 * to both the base listener and the view.
 */
package ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import ad.core.platform.BaseAdAdapter;

public class BannerAdapter extends BaseAdAdapter<AdBannerResponse.AdBannerInteractionListener, AdBannerResponse> implements AdBannerResponse {

    /**
     * Created only by startLoad after the Activity check. Until then destroy, getECPM and the bid
     * notifications skip it, and getECPM returns 0.
     */
    public UnifiedBannerView bannerView;
    /**
     * Assigned only in show(). Exposure, click or close callbacks that arrive before show() are
     * dropped.
     */
    public AdBannerResponse.AdBannerInteractionListener interactionListener;

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void startLoad() {
        QBAdLog.d("GDTBannerAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        // The banner view needs an Activity. Any other context fails with code -100 before
        // notifyRequest, so no request is recorded.
        if (!(context instanceof Activity)) {
            notifyError(-100, "GDT不支持非Activity请求banner");
            return;
        }
        notifyRequest();
        bannerView = new UnifiedBannerView((Activity) context, adInfo.unitId, new UnifiedBannerADListener() {

            /**
             * 广告加载成功回调
             */
            @Override
            public void onADReceive() {
                QBAdLog.d("GDTBannerAdapter onADReceive");
                // The adapter is passed as the result because it implements AdBannerResponse
                // itself.
                notifyLoaded(BannerAdapter.this);

            }

            /**
             * 广告曝光回调
             */
            @Override
            public void onADExposure() {
                QBAdLog.d("GDTBannerAdapter onADExposure");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onADClicked() {
                QBAdLog.d("GDTBannerAdapter onADClicked");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            /**
             * 广告被关闭回调
             */
            @Override
            public void onADClosed() {
                QBAdLog.d("GDTBannerAdapter onADClosed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            /**
             * 广告请求发生错误回调
             * @param error 错误对象，包含错误码和错误信息
             */
            @Override
            public void onNoAD(AdError error) {
                int code = error.getErrorCode();
                String msg = error.getErrorMsg();
                QBAdLog.d("GDTBannerAdapter onError code({}) message({}) = ", code, msg);
                // Load failures go through notifyError, not the interaction listener.
                notifyError(code, msg);
            }

            /**
             * 应用进入后台回调
             */
            @Override
            public void onADLeftApplication() {
                QBAdLog.d("GDTBannerAdapter onADLeftApplication");
            }


        });

        // The fetch starts with a refresh interval of 0. setRefreshInterval can change it only
        // after this view exists.
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    @Override
    public int getECPM() {
        if (bannerView != null) {
            return bannerView.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int adxType, String adnId) {
        // The base listener is told first, then the view. Either one may be null and is then
        // skipped.
        if (listener != null) {
            listener.sendLossNotification(winnerPrice, adxType, adnId);
        }
        if (bannerView != null) {
            bannerView.sendLossNotification(winnerPrice, adxType, adnId);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (listener != null) {
            listener.sendWinNotification(price);
        }
        if (bannerView != null) {
            bannerView.sendWinNotification(price);
        }
    }

    /**
     * 设置广告定时刷新的间隔时间
     */
    @Override
    public void setRefreshInterval(int second) {
        if (bannerView != null) {
            bannerView.setRefresh(second);
        }
    }

    @Override
    public void show(ViewGroup parent, AdBannerInteractionListener listener) {
        // The listener is stored before the view is attached, so exposure callbacks from the
        // attach can reach it.
        interactionListener = listener;
        // Clearing the parent first leaves the banner as its only child.
        parent.removeAllViews();
        parent.addView(bannerView);
    }
}
