/*
 * Click handler that closes the settings screen by finishing the activity it was built with, and
 * it holds no other state.
 */
package app.general.listener;

import android.view.View;

import com.melnetec.qmssl.module.general.ui.SettingsActivity;

public final class SettingsCloseListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.finish();
    }
}
