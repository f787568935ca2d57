package app.home.callbacks;

import com.melnetec.qmssl.databinding.FragmentHomeBinding;
import com.melnetec.qmssl.module.home.ui.HomeFragment;

/**
 * Posted task that hides linearContainer with View.GONE (8). The binding is read when it runs, not
 * when it is posted.
 */
public final class HideOverlayRunnable implements Runnable{

    public final HomeFragment fragment;

    public HideOverlayRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HomeFragment fragment = this.fragment;
        ((FragmentHomeBinding) fragment.getBinding()).residueNumLl.setVisibility(8);

    }
}
