/*
 * Click handler that closes the feedback screen by finishing the activity it was built with, and
 * it holds no other state.
 */
package app.general.listener;

import android.view.View;

import com.melnetec.qmssl.module.general.ui.FeedbackActivity;

public final class FeedbackCloseListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackCloseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.finish();
    }
}
