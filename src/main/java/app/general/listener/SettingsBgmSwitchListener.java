/*
 * Switch handler for background music in settings. Each toggle records an analytics event and
 * stores the inverse of the switch under MUSIC_CLOSED, so a checked switch saves false, meaning
 * the music is on.
 */
package app.general.listener;

import android.widget.CompoundButton;

import app.util.MmkvStore;
import app.util.ThinkingAnalyticsHelper;

public final class SettingsBgmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final SettingsBgmSwitchListener INSTANCE = new SettingsBgmSwitchListener();

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ThinkingAnalyticsHelper.INSTANCE.track("set_up_bgm_200");
        MmkvStore.putBoolean("MUSIC_CLOSED", !isChecked);
    }
}
