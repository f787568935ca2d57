package com.melnetec.qmssl

import android.app.Application
import app.report.reyun.ReyunAdapter
import app.util.AdSdkManager
import app.util.MmkvStore
import app.util.ThinkingAnalyticsHelper
import com.qb.report.QBReporter
import com.tencent.mmkv.MMKV

class App : Application() {

    companion object {
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        MmkvStore.mmkv = MMKV.defaultMMKV()
        if (MmkvStore.getBool("AGREE_PRIVATE_FLAG")) {
            startConsentedSdks()
        }
    }

    /** The report, analytics and ad SDKs read the device's ids: they start once the user has agreed. */
    fun startConsentedSdks() {
        QBReporter.init(this, ReyunAdapter.Holder.instance)
        ThinkingAnalyticsHelper.init()
        AdSdkManager.init(this)
    }
}
