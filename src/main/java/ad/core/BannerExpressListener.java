/*
 * Relays the interaction events of a rendered express banner to the caller's banner listener and
 * logs each one. A successful render places the rendered view in the container.
 */
package ad.core;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.filter.QBAdLog;

public class BannerExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final AdBannerResponse.AdBannerInteractionListener listener;
    public final ViewGroup group;

    public BannerExpressListener(AdBannerResponse.AdBannerInteractionListener listener, ViewGroup group) {
        this.listener = listener;
        this.group = group;
    }

    @Override
    public void onAdClicked(View view, int type) {
        QBAdLog.d("TTBannerAdapter onAdClicked");
        listener.onAdClick();
    }

    @Override
    public void onAdShow(View view, int type) {
        QBAdLog.d("TTBannerAdapter onAdShow");
        listener.onAdShow();
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        QBAdLog.d("TTBannerAdapter onRenderFail");
        // The callback gives the message before the code, while the listener takes the code first,
        // so the two are swapped here.
        listener.onAdShowError(code, message);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        QBAdLog.d("TTBannerAdapter onRenderSuccess");
        // Existing children are removed first, so a re-render replaces the banner instead of
        // stacking a second one.
        group.removeAllViews();
        group.addView(view);

    }
}
