// Stand-in for the Kuaishou ad SDK class of the same name: only the members the project calls; an
// ad loads when its position id fills, with the price standin.AdNetworkStandIn gives it, and,
// shown, calls its show/reward/close callbacks.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends StandInKsAd {
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(long posId) {
        super(posId);
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onDislikeClicked();
        void onAdShow();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = new View(context);
            view.post(() -> {
                if (listener != null) listener.onAdShow();
            });
        }
        return view;
    }
}
