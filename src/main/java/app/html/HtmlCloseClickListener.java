/*
 * Click listener that closes the captured HtmlWebActivity by finishing it. The clicked view is
 * ignored, so it can serve any close control.
 */
package app.html;

import android.view.View;

import com.melnetec.qmssl.module.html.ui.HtmlWebActivity;

public final class HtmlCloseClickListener implements View.OnClickListener {
    public final HtmlWebActivity activity;

    public HtmlCloseClickListener(HtmlWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
