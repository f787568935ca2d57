package app.home.callbacks;

import com.melnetec.qmssl.module.home.ui.HomeFragment;

public final class RefreshHomeRunnable implements Runnable {
    public final HomeFragment fragment;

    public RefreshHomeRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Posted task that has the fragment fetch the daily withdraw list again.
        fragment.fetchDailyWithdrawList();
    }
}
