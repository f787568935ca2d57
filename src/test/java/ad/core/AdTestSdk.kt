package ad.core

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import app.util.AdSdkManager
import standin.AdServerStandIn
import standin.TestBackend

/** The ad SDK started once per test sandbox, as the app starts it, against the stand-in server. */
object AdTestSdk {
    val ads: AdServerStandIn get() = AdServerStandIn.of(TestBackend.server)

    fun start(): AdSdk {
        TestBackend.server
        val sdk = AdSdk.SdkHolder.instance
        if (sdk.sdkConfig == null) AdSdkManager.init(ApplicationProvider.getApplicationContext<Application>())
        TestBackend.awaitMain { sdk.isInitialized() }
        return sdk
    }
}
