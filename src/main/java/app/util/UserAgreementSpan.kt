/*
 * Clickable text span that sends an analytics event and opens the user agreement page in
 * HtmlWebActivity, passing a title and URL as intent extras. The text is drawn in the given colour
 * with no underline.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.melnetec.qmssl.module.html.ui.HtmlWebActivity

class UserAgreementSpan(
    context: Context,
    color: Int
) : ClickableSpan() {

    @JvmField
    val context: Context
    @JvmField
    val color: Int
    init {
        this.context = context
        this.color = color
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass sets the link colour and turns the underline on; both are overridden
        // here.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        // The same flow as LoginPrivacyPolicySpan, differing only in the event name, title and
        // URL, and without the log line.
        ThinkingAnalyticsHelper.trackEvent("wechat_login_agree_user_agreement_200")
        val intent = Intent(context, HtmlWebActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", "https://www.vendor.example/asxld/protocol/white/user")
        context.startActivity(intent)
    }
}
