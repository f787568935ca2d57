/*
 * Builds the settings screen: it styles the system bars, pads the title bar below the status bar,
 * logs a page-view event, restores the sound and music switches from MMKV, and attaches click
 * listeners. The logout row asks the server for quit info through the presenter; the reply comes
 * back to showItem, which shows a confirmation dialog filled from that entity. The account-halt
 * row logs an event and opens AccountHaltActivity. It also shows the WeChat nickname and the
 * device ID's last eight characters, or all of it if shorter, so "abcdefghij" shows "cdefghij".
 */
package com.melnetec.qmssl.module.general.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding
import app.glide.UserHolder
import app.general.listener.SettingsBgmSwitchListener
import app.general.listener.SettingsCloseListener
import app.general.listener.SettingsCustomerServiceListener
import app.general.listener.SettingsLogoutListener
import app.general.listener.SettingsPrivacyPolicyListener
import app.general.listener.SettingsSoundSwitchListener
import app.general.listener.SettingsUserAgreementListener
import app.ui.detail.presenter.DetailPresenter
import app.ui.detail.presenter.DetailListener
import app.ui.result.ItemView
import app.net.observer.QuitInfoObserver
import app.lottery.entity.LoginQuitInfoEntity
import app.user.api.ApiClient
import app.util.DismissAction2
import app.util.DismissAndRunAction
import app.util.IoToMainTransformer
import app.util.MmkvStore
import app.util.ThinkingAnalyticsHelper
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.ActivitySettingsBinding
import com.melnetec.qmssl.module.base.BaseActivity
import com.melnetec.qmssl.module.base.BasePresenter
import com.qb.report.DeviceConfigure
import app.ext.debouncedClick
import com.gyf.immersionbar.ImmersionBar

/**
 * Implements ItemView so the presenter's view callbacks land here; showItem is the only one with a
 * body.
 */
class SettingsActivity : BaseActivity(), ItemView {

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }

    /**
     * The logout click casts mPresenter to DetailPresenter, so returning another presenter type
     * here makes that click throw.
     */
    override fun createPresenter(): BasePresenter<*> = DetailPresenter()

    override fun getViewBinding(): ViewBinding {
        return ActivitySettingsBinding.inflate(layoutInflater)
    }

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        // 状态栏
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.transparent)
            navigationBarColor(R.color.color_f8f8f8)
            statusBarDarkFont(true, 0.2f)
            navigationBarDarkIcon(true)
            fitsSystemWindows(false)
        }.init()
        // Pads the title bar's top by the system status bar height, because
        // fitsSystemWindows(false) lets content draw under the transparent status bar.
        findViewById<View>(R.id.title_bar_layout).apply { //避免状态栏遮挡
            val statusBarHeightResId = App.instance.resources.getIdentifier("status_bar_height", "dimen", "android")
            setPadding(0, if (statusBarHeightResId > 0) App.instance.resources.getDimensionPixelSize(statusBarHeightResId) else -1, 0, 0)
        }

        // 统计事件
        ThinkingAnalyticsHelper.track("set_up_pvlog_100")

        // 声音开关
        val soundEnable = !(MmkvStore.mmkv?.decodeBool("SOUND_EFFECT_CLOSED", false) ?: false)
        (binding as ActivitySettingsBinding).settingsUserSoundEffectSwitch.isChecked = soundEnable
        // MMKV stores "closed" flags, so a switch is checked when its flag is false; a missing key
        // or a null mmkv also reads as false, meaning enabled. The listeners are attached only
        // after isChecked is set, so restoring the state does not fire them.
        val musicEnable = !(MmkvStore.mmkv?.decodeBool("MUSIC_CLOSED", false) ?: false)
        (binding as ActivitySettingsBinding).settingsUserMusicSwitch.isChecked = musicEnable
        (binding as ActivitySettingsBinding).settingsUserSoundEffectSwitch.setOnCheckedChangeListener(SettingsSoundSwitchListener.INSTANCE)
        (binding as ActivitySettingsBinding).settingsUserMusicSwitch.setOnCheckedChangeListener(SettingsBgmSwitchListener.INSTANCE)

        // 返回
        (binding as ActivitySettingsBinding).ivBack.setOnClickListener(SettingsCloseListener(this))
        // 用户协议
        (binding as ActivitySettingsBinding).settingsUserAgreement.setOnClickListener(SettingsUserAgreementListener(this))
        // 隐私政策
        (binding as ActivitySettingsBinding).settingsUserPrivacyPolicy.setOnClickListener(SettingsPrivacyPolicyListener(this))
        // 客服反馈
        (binding as ActivitySettingsBinding).settingsUserFeedback.setOnClickListener(SettingsCustomerServiceListener(this))
        // 退出登录
        (binding as ActivitySettingsBinding).settingsUserExit.debouncedClick {
            // The request is only sent while the presenter still has a view; the response goes to
            // DetailListener through QuitInfoObserver.
            val presenter = mPresenter as DetailPresenter
            // Each debounced click that passes this check sends a fresh request; a click while the
            // presenter has no view does nothing.
            if (presenter.view != null) {
                (presenter.view as ItemView?)?.showLoading()
                val listener = DetailListener(presenter)
                ApiClient.Holder.instance.createApi().getQuitUserInfo()
                    .compose(IoToMainTransformer.INSTANCE)
                    .subscribe(QuitInfoObserver(listener))
            }
        }

        // 账号注销
        (binding as ActivitySettingsBinding).settingsUserHalt.debouncedClick {
            ThinkingAnalyticsHelper.track("set_up_account_halt_200")
            startActivity(Intent(this, AccountHaltActivity::class.java))
        }

        // 展示用户信息
        val user = UserHolder.user
        (binding as ActivitySettingsBinding).settingUserNickname.text = user?.wxName
        // 设备ID
        val did = DeviceConfigure.getDid()
        (binding as ActivitySettingsBinding).settingUserId.text = did.substring(did.length - did.length.coerceAtMost(8))

    }

    /**
     * Shows a non-cancellable logout dialog. tvAgree only dismisses it, while tvNotAgree dismisses
     * it and then runs SettingsLogoutListener, so the logout action sits on the "not agree" view.
     */
    @SuppressLint("InflateParams")
    override fun showItem(entity: LoginQuitInfoEntity) {
        val listener = SettingsLogoutListener(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null)
        try {
            val dialog = AlertDialog.Builder(this, R.style.DialogTheme).setView(view).create()
            view.findViewById<View>(R.id.tvAgree).debouncedClick(DismissAction2(dialog))
            view.findViewById<View>(R.id.tvNotAgree)
                .debouncedClick(DismissAndRunAction(dialog, listener))
            val tvLogoutSubTitle = view.findViewById<TextView>(R.id.tvLogoutSubTitle)
            // The subtitle resource is filled with loginDay then amount in that order, and the
            // tips resource with totalAmount; both results are parsed as legacy HTML, so the
            // resources may carry markup.
            val str = String.format(
                App.instance.resources.getString(R.string.mine_user_logout_subtitle),
                entity.loginDay,
                entity.amount
            )
            tvLogoutSubTitle.text = HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val tvLogoutTips = view.findViewById<TextView>(R.id.tvLogoutTips)
            val str2 = String.format(
                App.instance.resources.getString(R.string.mine_user_logout_tips),
                entity.totalAmount
            )
            tvLogoutTips.text = HtmlCompat.fromHtml(str2, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Back presses and outside taps are both blocked, so the dialog closes only through
            // one of its two buttons.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // The dim amount is applied to the window right after show.
            dialog.show()
            // 设置dialog半透明效果
            dialog.window?.setDimAmount(0.9f)
        } catch (e: Exception) {
            // Any exception while building the dialog, such as a missing view ID or a format
            // mismatch, is only printed, and no dialog appears.
            e.printStackTrace()
        }

    }

    /**
     * The loading shown by the logout click has no visible effect, and hideLoading and showError
     * also do nothing on this screen.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError() {}

}
