/*
 * Handles the dislike menu of a banner. Choosing an option empties the banner's container and then
 * tells the caller's listener the ad was dismissed; showing or cancelling the menu does nothing.
 */
package ad.core;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.qb.adsdk.callback.AdBannerResponse;

public class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup group;
    public final AdBannerResponse.AdBannerInteractionListener listener;

    public BannerDislikeCallback(ViewGroup root, AdBannerResponse.AdBannerInteractionListener listener) {
        this.group = root;
        this.listener = listener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int flowId, String s, boolean b) {
        group.removeAllViews();
        listener.onAdDismiss();
    }

    @Override
    public void onCancel() {

    }
}
