/*
 * Adds client, device and session headers to every request before passing it on. The timestamp and
 * random requestId are created on each call, so every pass through this interceptor gets fresh
 * values.
 */
package app.network.interceptor

import android.os.Build
import app.util.AppInfoUtil
import app.util.MmkvStore
import com.melnetec.qmssl.App
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val sourceRequest = chain.request()
        val channel = AppInfoUtil.getMetaData(App.instance, "UMENG_CHANNEL")
        val timestamp = System.currentTimeMillis()
        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice; token is empty when none is stored.
        val requestBuilder = sourceRequest.newBuilder()
            .addHeader("channel", channel)
            .addHeader("platform", "android")
            .addHeader("ts", timestamp.toString())
            .addHeader("appVersion", AppInfoUtil.getVersionName(App.instance))
            .addHeader("device", Build.BRAND + " " + Build.MODEL)
            .addHeader("osVersion", Build.VERSION.RELEASE)
            .addHeader("appId", "YOUR_APP_ID")
            .addHeader("requestId", UUID.randomUUID().toString())
            .addHeader("deviceCode", AppInfoUtil.getDeviceId(App.instance))
            .addHeader("token", MmkvStore.getString("USER_TOKEN"))
        val updatedRequest = requestBuilder.build()
        return chain.proceed(updatedRequest)
    }
}
