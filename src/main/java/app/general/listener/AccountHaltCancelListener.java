/*
 * Click handler for the cancel action on the account halt screen: it records an analytics event,
 * then finishes the activity without sending any request.
 */
package app.general.listener;

import android.view.View;

import com.melnetec.qmssl.module.general.ui.AccountHaltActivity;

import app.util.ThinkingAnalyticsHelper;

public final class AccountHaltCancelListener implements View.OnClickListener {
    public final AccountHaltActivity activity;

    public AccountHaltCancelListener(AccountHaltActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ThinkingAnalyticsHelper.INSTANCE.track("account_halt_cancel_200");
        this.activity.finish();
    }
}
