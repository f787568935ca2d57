package app.home.callbacks;

import android.view.View;

import com.melnetec.qmssl.module.home.ui.HomeFragment;

/**
 * Posted task that hides rewardToast with View.GONE. The binding is read when it runs, not
 * when it is posted.
 */
public final class HideTipRunnable implements Runnable {
    public final HomeFragment fragment;

    public HideTipRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.getBinding().rewardToast.setVisibility(View.GONE);
    }

}
