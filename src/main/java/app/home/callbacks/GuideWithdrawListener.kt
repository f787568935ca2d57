/*
 * Handles the dialog's agree callback by reporting guide_withdraw_go_200, posting
 * RefreshTabEvent(2) on the default EventBus, and finally dismissing the dialog it was given.
 */
package app.home.callbacks

import android.app.Dialog
import app.event.RefreshTabEvent
import app.util.DialogUtil
import app.util.ThinkingAnalyticsHelper
import org.greenrobot.eventbus.EventBus

/**
 * 引导提现对话框确认回调 — 统计上报并通知切换 Tab。
 */
internal class GuideWithdrawListener : DialogUtil.DialogCallback {
    override fun onAgree(dialog: Dialog) {
        ThinkingAnalyticsHelper.trackEvent("guide_withdraw_go_200")
        EventBus.getDefault().post(RefreshTabEvent(2))
        dialog.dismiss()
    }
}
