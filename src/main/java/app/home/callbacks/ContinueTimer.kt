package app.home.callbacks

import app.timer.CountDownTimer
import com.melnetec.qmssl.module.home.ui.HomeFragment

/**
 * After a right answer with nothing more to take, the feed moves on to the next video once the
 * reward has been shown for a moment.
 */
class ContinueTimer(private val fragment: HomeFragment) : CountDownTimer(2000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        fragment.scrollToNextVideo()
    }
}
