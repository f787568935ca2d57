/*
 * Turns a span of text into a link that opens HtmlWebActivity with a title and the privacy policy
 * URL as extras.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.html.ui.HtmlWebActivity

class PrivacyPolicySpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(context, HtmlWebActivity::class.java)
        intent.putExtra("title", "隐私政策")
        intent.putExtra("url", "https://www.app-host.example/asxld/protocol/white/privacy")
        context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies default link colour and underline; the next two lines replace them
        // with a fixed colour and no underline.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context, R.color.color_05affc)
        ds.isUnderlineText = false
    }
}
