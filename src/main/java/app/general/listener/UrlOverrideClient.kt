/*
 * Routes link clicks inside a WebView: one custom scheme goes to an external app, and everything
 * else loads in the same view.
 */
package app.general.listener

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

        val url = request.url.toString()

        // 如果链接为空，直接返回
        if (url.isBlank()) return false

        try {
            if (url.startsWith("weixin://")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view.context.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
            // If starting the external app throws, false hands the URL back to WebView's default
            // handling.
            return false
        }

        // Loading here and returning true keeps navigation in this view.
        view.loadUrl(url)
        return true
    }

}
