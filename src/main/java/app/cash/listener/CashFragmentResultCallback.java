/*
 * Turns the result of a screen opened from the cash tab into a full restart at the splash screen
 * when that result is OK.
 */
package app.cash.listener;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melnetec.qmssl.module.cash.ui.CashFragment;
import com.melnetec.qmssl.module.home.ui.SplashActivity;

/**
 * Settings answers RESULT_OK after a logout: the app then starts over from the splash screen.
 */
public final class CashFragmentResultCallback implements ActivityResultCallback<ActivityResult> {
    public final CashFragment fragment;

    public CashFragmentResultCallback(CashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Any other result code, including a cancel, leaves the tab as it is.
        if (result.getResultCode() != Activity.RESULT_OK) return;
        Activity activity = fragment.requireActivity();
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity of the old task, so back cannot return to
        // screens from before the restart.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
