/*
 * Turns each animator frame into progress text by formatting the animated value with the
 * percent_text string resource into splashProgressTv.
 */
package app.home.callbacks

import android.animation.ValueAnimator
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.home.ui.SplashActivity

/**
 * 进度条百分比更新器。
 * 将动画值按 percent_text 格式化并显示到进度文本上。
 */
internal class SplashPercentUpdater(
    private val activity: SplashActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast fails unless the animator produces Int values, as an ofInt animator does.
        val value = animation.animatedValue as Int
        val percentView = activity.binding.splashProgressTv
        val format = activity.getString(R.string.percent_text)
        percentView.text = String.format(format, value)
    }
}
