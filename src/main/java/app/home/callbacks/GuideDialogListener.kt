package app.home.callbacks

import android.app.Dialog
import app.util.DialogUtil

/**
 * The first-cash guide's button: the guide closes and the user starts answering.
 */
class GuideDialogListener : DialogUtil.DialogCallback {
    override fun onAgree(dialog: Dialog) {
        dialog.dismiss()
    }
}
