package app.home.callbacks

import android.view.View
import app.timer.CountDownTimer
import com.melnetec.qmssl.module.home.ui.HomeFragment

/**
 * The seconds left to take the double-reward or revive button, shown on it. When they run out the
 * button goes and the feed moves on to the next video.
 */
class HomeCountdownTimer(private val fragment: HomeFragment) : CountDownTimer(SECONDS * 1000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        fragment.binding.countDownTv.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        fragment.binding.reviveCl.visibility = View.GONE
        fragment.stopScaleAnim()
        fragment.scrollToNextVideo()
    }

    companion object {
        const val SECONDS = 5
    }
}
