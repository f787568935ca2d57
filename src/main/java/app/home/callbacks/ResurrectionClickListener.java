/*
 * Click handler for the answer-phase resurrection button. It calls the fragment's guide and
 * overlay dismissals and logs an analytics event. It reports "video_002" with whether a reward is
 * pending, then asks the fragment for reward ad type 2 with the position and time captured at
 * construction.
 */
package app.home.callbacks;

import android.view.View;

import com.melnetec.qmssl.databinding.FragmentHomeBinding;
import com.melnetec.qmssl.module.home.ui.HomeFragment;

import ad.core.AdReporter;
import app.util.AdSdkManager;
import app.util.ThinkingAnalyticsHelper;

//回答阶段，金币复活
public final class ResurrectionClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
        public final int position;
        public final long time;

        public ResurrectionClickListener(HomeFragment fragment, int position, long time) {
            this.fragment = fragment;
            this.position = position;
            this.time = time;
        }
        @Override
        public final void onClick(View it) {
            // Both dismissals hide the guide hand and the answers-left tip, as on the double-cash
            // path.
            fragment.dismissGuide();
            fragment.dismissOverlay();
            ThinkingAnalyticsHelper.INSTANCE.trackEvent("home_resurrection_200");
            // The flag is true only when AdSdkManager reports at least one pending reward.
            AdReporter.reportResult("video_002", AdSdkManager.getPendingRewardCount() > 0);
            fragment.showRewardAd(2, position, time);
        }
}
