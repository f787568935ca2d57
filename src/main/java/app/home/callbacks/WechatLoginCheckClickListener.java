/*
 * Shared stateless click listener that only logs the "wechat_login_check_200" analytics event; the
 * single INSTANCE serves every view.
 */
package app.home.callbacks;

import android.view.View;

import app.util.ThinkingAnalyticsHelper;

public final class WechatLoginCheckClickListener implements View.OnClickListener {
    public static final WechatLoginCheckClickListener INSTANCE = new WechatLoginCheckClickListener();

    @Override
    public final void onClick(View it){
        ThinkingAnalyticsHelper.INSTANCE.trackEvent("wechat_login_check_200");
    }

}
