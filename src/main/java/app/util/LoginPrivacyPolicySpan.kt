/*
 * Clickable text span that logs the click, sends an analytics event, and then opens the privacy
 * policy page in HtmlWebActivity. The page title and URL are passed as intent extras. The text is
 * drawn in the given colour without an underline.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import com.melnetec.qmssl.module.html.ui.HtmlWebActivity

class LoginPrivacyPolicySpan(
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

    override fun onClick(widget: View) {
        Log.i("devlog", "--->>>>隐私政策")
        ThinkingAnalyticsHelper.trackEvent("wechat_login_agree_privacy_policy_200")
        val intent = Intent(context, HtmlWebActivity::class.java)
        intent.putExtra("title", "隐私政策")
        intent.putExtra("url", "https://www.vendor.example/asxld/protocol/white/privacy")
        context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass call applies the link colour and underline, and the two lines after it
        // override both.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false

    }
}
