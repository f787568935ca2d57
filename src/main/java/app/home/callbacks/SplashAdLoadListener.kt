package app.home.callbacks

import android.os.Handler
import android.os.Looper
import com.melnetec.qmssl.module.home.ui.SplashActivity
import com.qb.adsdk.callback.AdLoadListener
import com.qb.adsdk.callback.AdSplashResponse

/**
 * The splash screen's splash-ad load: a loaded ad is shown on the main thread (SplashAdShowTask);
 * without one the app goes on to the main screen after the splash's delay.
 */
class SplashAdLoadListener(val activity: SplashActivity) : AdLoadListener<AdSplashResponse> {
    override fun onLoaded(response: AdSplashResponse) {
        Handler(Looper.getMainLooper()).post(SplashAdShowTask(activity, response))
    }

    override fun onError(unitId: String, code: Int, msg: String) {
        activity.scheduleEnterMain()
    }
}
