/*
 * Click handler that closes the account halt screen by finishing its activity, without the
 * analytics event that the cancel handler records.
 */
package app.general.listener;

import android.view.View;

import com.melnetec.qmssl.module.general.ui.AccountHaltActivity;

public final class AccountHaltCloseListener implements View.OnClickListener {
    public final AccountHaltActivity activity;

    public AccountHaltCloseListener(AccountHaltActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.finish();
    }
}
