package app.home.callbacks;

import android.view.View;

import com.melnetec.qmssl.module.home.ui.HomeFragment;

public final class ResetStateRunnable implements Runnable {
    public final HomeFragment fragment;

    public ResetStateRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Clears the countdown flag, hides the countdown view, shows the daily text, then fetches
        // the daily withdraw list again.
        fragment.rewardBarShown = false;
        fragment.getBinding().homeTodayWithdrawCountdownTv.setVisibility(View.GONE);
        fragment.getBinding().homeTodayNumTv.setVisibility(View.VISIBLE);
        fragment.fetchDailyWithdrawList();
    }
}
