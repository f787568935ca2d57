/*
 * Shows the mine screen. It inflates FragmentMineBinding and, in initView, attaches click
 * listeners to the user agreement, privacy policy and mineWxLogin views. It pairs the fragment
 * with an EmptyPresenter. loadData and the loading and error callbacks have empty bodies, so this
 * screen loads nothing itself.
 */
package com.melnetec.qmssl.module.mine.ui

import android.view.View

import androidx.viewbinding.ViewBinding

import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.FragmentMineBinding
import com.melnetec.qmssl.module.base.BaseFragment
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.base.BaseView

import app.question.presenter.EmptyPresenter
import app.mine.ui.listener.NoopClickListener
import app.mine.ui.listener.PrivacyClickListener
import app.mine.ui.listener.UserAgreementClickListener

class MineFragment :BaseFragment(),BaseView {
    /**
     * initView casts binding to FragmentMineBinding, so the type returned here and those casts
     * have to change together.
     */
    override fun getViewBinding(): ViewBinding = FragmentMineBinding.inflate(layoutInflater)

    override fun loadData() {
    }

    override fun initView(view: View) {
        (binding as FragmentMineBinding).mineUserAgreement.setOnClickListener(UserAgreementClickListener(this))
        (binding as FragmentMineBinding).minePrivacyPolicy.setOnClickListener(PrivacyClickListener(this))
        (binding as FragmentMineBinding).mineWxLogin.setOnClickListener(NoopClickListener.INSTANCE)
    }

    override fun createPresenter(): BasePresenter<*> = EmptyPresenter()

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
