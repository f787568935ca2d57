/*
 * Hosts the feedback page in a WebView. onCreateFollow turns on JavaScript and DOM storage,
 * installs the chrome and URL clients and a long-click listener, then POSTs a form built from
 * intent extras to the intent's url. onActivityResult passes the chooser's answer to
 * filePathCallback, and the BaseView callbacks do nothing.
 */
package com.melnetec.qmssl.module.general.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.viewbinding.ViewBinding
import app.general.listener.FeedbackChromeClient
import app.general.listener.FeedbackCloseListener
import app.general.listener.FeedbackLongClickListener
import app.general.listener.UrlOverrideClient
import app.question.presenter.EmptyPresenter
import com.melnetec.qmssl.databinding.ActivityFeedbackBinding
import com.melnetec.qmssl.module.base.BaseActivity
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.base.BaseView
import java.net.URLEncoder

/**
 * The feedback web page, opened with the user's id, nickname and avatar as its form data.
 */
class FeedbackActivity : BaseActivity(), BaseView {

    /** The web page's pending file choice; answered when the chooser (request 15) returns. */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun createPresenter(): BasePresenter<*> = EmptyPresenter()

    override fun getViewBinding(): ViewBinding = ActivityFeedbackBinding.inflate(layoutInflater)

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        val binding = binding as ActivityFeedbackBinding
        binding.feedbackClose.setOnClickListener(FeedbackCloseListener(this))
        binding.feedbackWeb.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webChromeClient = FeedbackChromeClient(this@FeedbackActivity)
            webViewClient = UrlOverrideClient()
            setOnLongClickListener(FeedbackLongClickListener.INSTANCE)
        }
        // Each value is URL-encoded, and a missing extra sends an empty value; for example,
        // nickname "A B", no avatar and openid "x1" give nickname=A+B&avatar=&openid=x1.
        val form = listOf("nickname", "avatar", "openid").joinToString("&") {
            it + "=" + URLEncoder.encode(intent.getStringExtra(it) ?: "", "UTF-8")
        }
        // Without a url extra the method returns and the WebView stays blank.
        binding.feedbackWeb.postUrl(intent.getStringExtra("url") ?: return, form.toByteArray())
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15) {
            // parseResult gives null when the chooser was cancelled, which still answers the page.
            // The callback is then cleared so it is never answered twice.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError() {}
}
