/*
 * Switch handler for sound effects in settings. Each toggle records an analytics event and stores
 * the inverse of the switch under SOUND_EFFECT_CLOSED, so a checked switch saves false, meaning
 * sounds are on.
 */
package app.general.listener;

import android.widget.CompoundButton;

import app.util.MmkvStore;
import app.util.ThinkingAnalyticsHelper;

public final class SettingsSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final SettingsSoundSwitchListener INSTANCE = new SettingsSoundSwitchListener();

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ThinkingAnalyticsHelper.INSTANCE.track("set_up_sound_200");
        MmkvStore.putBoolean("SOUND_EFFECT_CLOSED", !isChecked);
    }
}
