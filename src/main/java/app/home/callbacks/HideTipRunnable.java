package app.home.callbacks;

import com.melnetec.qmssl.databinding.FragmentHomeBinding;
import com.melnetec.qmssl.module.home.ui.HomeFragment;

/**
 * Posted task that hides shareLayout with View.GONE (8). The binding is read when it runs, not
 * when it is posted.
 */
public final class HideTipRunnable implements Runnable {
    public final HomeFragment fragment;

    public HideTipRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HomeFragment fragment = this.fragment;
        ((FragmentHomeBinding) fragment.getBinding()).rewardToast.setVisibility(8);
    }

}
