package app.timer

import com.melnetec.qmssl.widget.CountDownTextView
import java.util.Locale

/**
 * Writes the time left, as hours:minutes:seconds put into [format], into [view] every second;
 * at zero the view's finish listener runs.
 */
class TextCountDownTimer(millis: Long, private val format: String, private val view: CountDownTextView) :
    CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        view.text = String.format(format, clock(millisUntilFinished))
    }

    override fun onFinish() {
        view.text = String.format(format, clock(0))
        view.onFinishListener?.run()
    }

    private fun clock(millis: Long): String {
        val seconds = (millis + 999) / 1000
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
