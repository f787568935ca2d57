package app.home.callbacks;

import android.view.View;

import com.melnetec.qmssl.module.home.ui.HomeFragment;

/**
 * Posted task that hides residueNumLl with View.GONE. The binding is read when it runs, not
 * when it is posted.
 */
public final class HideOverlayRunnable implements Runnable{

    public final HomeFragment fragment;

    public HideOverlayRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.getBinding().residueNumLl.setVisibility(View.GONE);

    }
}
