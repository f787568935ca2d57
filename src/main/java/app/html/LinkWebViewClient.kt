/*
 * Loads every link the user taps inside the same WebView and returns true so the system does not
 * handle it.
 */
package app.html

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class LinkWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        view.loadUrl(request.url.toString())
        return true
    }
}
