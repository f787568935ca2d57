/*
 * Runnable that logs the user out from settings. It records an analytics event and removes the
 * USER_TOKEN and USER entries from the shared store, then closes the screen.
 */
package app.general.listener;

import com.melnetec.qmssl.module.general.ui.SettingsActivity;
import com.tencent.mmkv.MMKV;

import app.util.MmkvStore;
import app.util.ThinkingAnalyticsHelper;

public final class SettingsLogoutListener implements Runnable {
    public final SettingsActivity activity;

    public SettingsLogoutListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ThinkingAnalyticsHelper.INSTANCE.track("set_up_account_log_out_200");
        MMKV tokenStore = MmkvStore.mmkv;
        // Each removal is skipped when the store is not initialised, and the screen still closes.
        if (tokenStore != null) {
            tokenStore.removeValueForKey("USER_TOKEN");
        }
        MMKV userStore = MmkvStore.mmkv;
        if (userStore != null) {
            userStore.removeValueForKey("USER");
        }
        // -1 is Activity.RESULT_OK, so the launching screen receives an OK result for this logout.
        activity.setResult(-1);
        activity.finish();
    }
}
