/*
 * Click handler that closes the cash list screen by finishing the activity it was built with, and
 * it keeps no other state.
 */
package app.cash.listener;

import android.view.View;

import com.melnetec.qmssl.module.cash.ui.CashListActivity;

public final class CashListCloseListener implements View.OnClickListener {
    public final CashListActivity activity;

    public CashListCloseListener(CashListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.finish();
    }
}
