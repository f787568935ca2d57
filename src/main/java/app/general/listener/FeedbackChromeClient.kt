/*
 * Opens the system content picker for images whenever the page asks for a file. The WebView's
 * callback is parked on FeedbackActivity, which must deliver the picked result later.
 */
package app.general.listener

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.melnetec.qmssl.module.general.ui.FeedbackActivity

class FeedbackChromeClient(val activity: FeedbackActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Only one callback may be pending, so the earlier request is answered with null as
        // cancelled before it is replaced.
        if (activity.filePathCallback != null) {
            activity.filePathCallback!!.onReceiveValue(null)
        }
        activity.filePathCallback = filePathCallback
        val takePictureIntent = Intent(Intent.ACTION_GET_CONTENT)
        takePictureIntent.addCategory(Intent.CATEGORY_OPENABLE)
        takePictureIntent.type = "image/*"
        // The result returns to the activity's onActivityResult with request code 15.
        activity.startActivityForResult(Intent.createChooser(takePictureIntent, "Image Chooser"), 15)
        // True tells WebView the app will invoke the stored callback.
        return true
    }
}
