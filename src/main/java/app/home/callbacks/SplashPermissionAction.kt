package app.home.callbacks

import android.app.Dialog
import androidx.core.app.ActivityCompat
import app.util.DialogUtil
import app.util.MmkvStore
import com.melnetec.qmssl.App
import com.melnetec.qmssl.module.home.ui.SplashActivity

/**
 * The privacy dialog's answer. Agreeing stores the consent, starts the SDKs that need it and asks
 * for the phone permission; SplashActivity.onRequestPermissionsResult then fetches the config.
 * Declining leaves the app.
 */
class SplashPermissionAction(private val activity: SplashActivity) : DialogUtil.DialogActionListener {

    override fun onConfirm(dialog: Dialog) {
        MmkvStore.put("AGREE_PRIVATE_FLAG", true)
        dialog.dismiss()
        App.instance.startConsentedSdks()
        ActivityCompat.requestPermissions(activity, activity.requiredPermissions, REQUEST_CODE)
    }

    override fun onCancel() {
        activity.finish()
    }

    companion object {
        const val REQUEST_CODE = 100
    }
}
