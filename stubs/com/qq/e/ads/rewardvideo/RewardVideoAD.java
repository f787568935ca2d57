// Stand-in for the Tencent GDT/YLH ad SDK class of the same name: only the members the project
// calls; an ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it,
// and, shown, calls its show/reward/close callbacks.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.StandInAd;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetworkStandIn;

public class RewardVideoAD extends StandInAd {
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        AdNetworkStandIn.post(() -> {
            if (!fills()) { listener.onError(noFill()); return; }
            valid = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** Plays to the end: show and expose, then complete and reward, then close. */
    public void showAD(Activity activity) {
        valid = false;
        AdNetworkStandIn.playRewardVideo(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, () -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + System.currentTimeMillis());
            if (options != null) reward.put("userId", options.userId);
            listener.onReward(reward);
        }, listener::onADClose);
    }
}
