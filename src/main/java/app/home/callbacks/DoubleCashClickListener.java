/*
 * Click handler for the double-cash button. It calls the fragment's guide and overlay dismissals
 * and logs an analytics event. It reports "video_001" with whether a reward is pending, then asks
 * the fragment for reward ad type 1.
 */
package app.home.callbacks;

import android.view.View;

import com.melnetec.qmssl.databinding.FragmentHomeBinding;
import com.melnetec.qmssl.module.home.ui.HomeFragment;

import ad.core.AdReporter;
import app.util.AdSdkManager;
import app.util.ThinkingAnalyticsHelper;

//回答阶段
public final class DoubleCashClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
        public final int position;
        public final long time;
        public DoubleCashClickListener(HomeFragment fragment, int position, long time) {
            this.fragment = fragment;
            this.position = position;
            this.time = time;
        }
        @Override
        public final void onClick(View it) {
            fragment.dismissGuide();
            fragment.dismissOverlay();
            ThinkingAnalyticsHelper.INSTANCE.trackEvent("home_double_cash_200");
            AdReporter.reportResult("video_001", AdSdkManager.getPendingRewardCount() > 0);
            // Type 1 is sent with the position and time captured at construction; the resurrection
            // path uses type 2.
            fragment.showRewardAd(1, position, time);
        }

}
