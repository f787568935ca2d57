/*
 * Shows a web page under a title bar: start() puts a title and URL into the Intent under the keys
 * "title" and "url", and onCreate reads them back and closes the screen at once when the URL is
 * null or empty. Before loading, onCreate makes the status bar transparent with dark icons and
 * pads the top strip by the system status bar height, so the title bar sits below it. The WebView
 * runs JavaScript and uses LinkWebViewClient. Long presses go to HtmlLongClickBlocker, and the
 * back view closes the screen through HtmlCloseClickListener.
 */
package com.melnetec.qmssl.module.html.ui

import app.html.HtmlCloseClickListener
import app.html.HtmlLongClickBlocker
import app.html.LinkWebViewClient
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.gyf.immersionbar.ImmersionBar

/**
 * Html界面
 */
class HtmlWebActivity : AppCompatActivity() {
    companion object {
        @JvmField
        val defaultValue = 0

        @JvmStatic
        fun start(
            context: Context,
            title: String,
            url: String
        ) {
            val intent = Intent(context, HtmlWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html)

        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.transparent)
        mImmersionBar.navigationBarColor(R.color.color_f8f8f8)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
        mImmersionBar.navigationBarDarkIcon(true)
        mImmersionBar.fitsSystemWindows(false)
        mImmersionBar.init()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val webView = findViewById<WebView>(R.id.web_view)
        val ivBack = findViewById<View>(R.id.iv_back)
        val statusBar = findViewById<View>(R.id.ll_status)
        val resourceId = App.instance.resources.getIdentifier("status_bar_height", "dimen", "android")
        // When the platform dimen is missing, getIdentifier returns 0 and the padding falls back
        // to defaultValue - 1, which is -1.
        val statusBarH = if (resourceId > 0) App.instance.resources.getDimensionPixelSize(resourceId) else defaultValue - 1
        statusBar.setPadding(0, statusBarH, 0, 0)
        val titleStr = intent.getStringExtra("title")
        val urlStr = intent.getStringExtra("url")
        if (urlStr.isNullOrEmpty()) {
            // The return is needed because finish() does not stop onCreate; without it, the title
            // would still be set and the page still loaded.
            finish()
            return
        }
        tvTitle.text = titleStr

        //启用javascript
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.loadUrl(urlStr)
        webView.webViewClient = LinkWebViewClient()
        webView.isLongClickable = true
        webView.setOnLongClickListener(HtmlLongClickBlocker.INSTANCE)

        ivBack.setOnClickListener(HtmlCloseClickListener(this))
    }
}
