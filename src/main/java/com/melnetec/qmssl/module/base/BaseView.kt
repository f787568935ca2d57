package com.melnetec.qmssl.module.base

/**
 * What every screen offers its presenter.
 */
interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun showError()
}
