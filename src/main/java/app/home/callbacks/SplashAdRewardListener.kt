package app.home.callbacks

import android.app.Activity
import app.ad.AdRewardCallback

/**
 * The splash screen's reward preload: the loaded ad stays pending in AdSdkManager for the first
 * reward scene, so nothing more is done here.
 */
class SplashAdRewardListener(val activity: Activity) : AdRewardCallback()
