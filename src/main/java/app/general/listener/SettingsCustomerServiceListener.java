/*
 * Click handler that opens the feedback screen from settings after recording an analytics event.
 * It passes a feedback page URL and the device id as extras, plus the cached user's name and
 * avatar when a user is present.
 */
package app.general.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnetec.qmssl.module.general.ui.FeedbackActivity;
import com.melnetec.qmssl.module.general.ui.SettingsActivity;
import com.melnetec.qmssl.module.home.model.bean.UserEntity;
import com.qb.report.DeviceConfigure;

import app.glide.UserHolder;
import app.util.ThinkingAnalyticsHelper;

public final class SettingsCustomerServiceListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCustomerServiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Context context = this.activity;
        ThinkingAnalyticsHelper.INSTANCE.track("set_up_customer_service_200");
        // With no cached user, both nickname and avatar stay null, and they are still added to the
        // intent as null extras.
        UserEntity user = UserHolder.user;
        String did = DeviceConfigure.getDid();
        String wxAvatar = null;
        String wxName = user == null ? null : user.getWxName();
        if (user != null) {
            wxAvatar = user.getWxAvatar();
        }
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("url", "https://support.qq.com/product/YOUR_PRODUCT_ID");
        intent.putExtra("openid", did);
        intent.putExtra("nickname", wxName);
        intent.putExtra("avatar", wxAvatar);
        context.startActivity(intent);
    }
}
