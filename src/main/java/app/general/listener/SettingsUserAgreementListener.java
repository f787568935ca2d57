/*
 * Click handler that opens the user agreement in the in-app web screen after recording an
 * analytics event, passing the page title and URL as intent extras.
 */
package app.general.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnetec.qmssl.module.general.ui.SettingsActivity;
import com.melnetec.qmssl.module.html.ui.HtmlWebActivity;

import app.util.ThinkingAnalyticsHelper;

public final class SettingsUserAgreementListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsUserAgreementListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Context context = this.activity;
        ThinkingAnalyticsHelper.INSTANCE.track("set_up_user_agreement_200");
        Intent intent = new Intent(context, HtmlWebActivity.class);
        // The title and url extra keys match those the privacy policy handler sends to the same
        // web screen.
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", "https://www.vendor.example/app/protocol/white/user");
        context.startActivity(intent);
    }
}
