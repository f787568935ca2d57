package com.melnetec.qmssl

import android.app.Application
import app.util.AdSdkManager
import app.util.MmkvStore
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
            AdSdkManager.init(this)
        }
    }
}
