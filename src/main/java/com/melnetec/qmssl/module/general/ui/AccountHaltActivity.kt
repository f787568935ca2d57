/*
 * Screen for cancelling the account. Each of its three buttons gets its own listener, and the
 * loading callbacks map onto the base class's progress dialog. showResult ends the session.
 */
package com.melnetec.qmssl.module.general.ui

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.general.listener.AccountHaltCancelListener
import app.general.listener.AccountHaltCloseListener
import app.general.listener.AccountHaltConfirmListener
import app.glide.UserHolder
import app.ui.detail.presenter.ContentPresenter
import app.ui.result.ResultView
import app.util.MmkvStore
import app.util.ToastUtil
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.ActivityAccountHaltBinding
import com.melnetec.qmssl.module.base.BaseActivity
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.home.ui.SplashActivity

/**
 * Account cancellation: confirm posts the halt; once the server has done it, the signed-in user is
 * forgotten and the app starts over. Cancel and close just leave.
 */
class AccountHaltActivity : BaseActivity(), ResultView {

    override fun createPresenter(): BasePresenter<*> = ContentPresenter()

    override fun getViewBinding(): ViewBinding = ActivityAccountHaltBinding.inflate(layoutInflater)

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        val binding = binding as ActivityAccountHaltBinding
        binding.accountHaltClose.setOnClickListener(AccountHaltCloseListener(this))
        binding.accountHaltCancel.setOnClickListener(AccountHaltCancelListener(this))
        binding.accountHaltConfirm.setOnClickListener(AccountHaltConfirmListener(this))
    }

    /**
     * Ends the session: the dialog is dismissed and a toast shown, then the stored token and user
     * are removed and the in-memory user is cleared, so neither storage nor memory still holds the
     * signed-in user.
     */
    override fun showResult() {
        hideLoadingDialog()
        ToastUtil.showToast(getString(R.string.account_halt_done))
        MmkvStore.mmkv?.removeValueForKey("USER_TOKEN")
        MmkvStore.mmkv?.removeValueForKey("USER")
        UserHolder.user = null
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so the back key cannot return
        // to screens of the removed account.
        startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun showLoading() = showLoadingDialog()

    override fun hideLoading() = hideLoadingDialog()

    /**
     * An error only dismisses the dialog; no message is shown here.
     */
    override fun showError() = hideLoadingDialog()
}
