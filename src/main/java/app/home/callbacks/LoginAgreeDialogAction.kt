package app.home.callbacks

import app.util.ToastUtil
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.home.ui.SplashActivity

/**
 * The WeChat login button: with the agreement box ticked the sign-in starts; otherwise the
 * agreement row shakes and the user is asked to tick it.
 */
class LoginAgreeDialogAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        if (activity.binding.wechatLogin.isChecked) {
            RequestCodeTask(activity).run()
        } else {
            activity.shakePolicyLayout()
            ToastUtil.showToast(activity.getString(R.string.login_agree_hint_text))
        }
    }
}
