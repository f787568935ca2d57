package app.task.reward

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

/**
 * Hides a flown red packet once its flight ends.
 */
class HideOnAnimationEndListener(private val imageView: ImageView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        imageView.visibility = View.GONE
    }
}
