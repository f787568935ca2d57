/*
 * On each timer tick, one reward image in bannerContainer flies toward imgBack's window position
 * over 1200 ms. When the timer finishes, the container is emptied. RewardAdListener shares
 * remaining with this timer and sets it to the highest child index before start.
 */
package app.task.reward

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import app.timer.CountDownTimer
import com.melnetec.qmssl.module.task.ui.TaskFragment
import kotlin.jvm.internal.Ref

class RewardFlyTimer(
    val remaining: Ref.IntRef,
    val fragment: TaskFragment
) : CountDownTimer(2300, 110) {
    override fun onTick(l: Long) {
        // Indexes go downward, for example 9, 8 and so on to 0. Once remaining reaches -1, later
        // ticks do nothing.
        if (remaining.element >= 0) {
            val view: View = TaskFragment.getTaskBinding(fragment).bannerContainer.getChildAt(remaining.element)
            val imageView = view as ImageView
            val location = IntArray(2)
            imageView.getLocationInWindow(location)
            val destLocation = IntArray(2)
            fragment.binding.imgBack.getLocationInWindow(destLocation)
            val animatorX: ObjectAnimator =
                ObjectAnimator.ofFloat(imageView, "translationX", location[0].toFloat(), destLocation[0].toFloat())
            animatorX.duration = 1200
            val animatorY: ObjectAnimator =
                ObjectAnimator.ofFloat(imageView, "translationY", location[1].toFloat(), destLocation[1].toFloat())
            animatorY.duration = 1200
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animatorX, animatorY)
            animatorSet.start()
            animatorSet.addListener(HideOnAnimationEndListener(imageView))
            remaining.element--
        }
    }

    override fun onFinish() {
        // RewardAdListener also calls this directly to clear leftover images before a new popup.
        TaskFragment.getTaskBinding(fragment).bannerContainer.removeAllViews()
    }
}
