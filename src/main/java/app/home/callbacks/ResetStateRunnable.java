package app.home.callbacks;

import com.melnetec.qmssl.databinding.FragmentHomeBinding;
import com.melnetec.qmssl.module.home.ui.HomeFragment;

public final class ResetStateRunnable implements Runnable {
    public final HomeFragment fragment;

    public ResetStateRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HomeFragment fragment = this.fragment;
        // Clears the countdown flag, hides the countdown view (8, GONE), shows the daily text (0,
        // VISIBLE), then fetches the daily withdraw list again.
        fragment.rewardBarShown = false;
        ((FragmentHomeBinding) fragment.getBinding()).homeTodayWithdrawCountdownTv.setVisibility(8);
        ((FragmentHomeBinding) fragment.getBinding()).homeTodayNumTv.setVisibility(0);
        fragment.fetchBalance();
    }
}
