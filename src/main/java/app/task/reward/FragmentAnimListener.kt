/*
 * Links the end of the popup animation to a delayed hide step. If the fragment has no main-thread
 * handler yet, it creates one first, so the post always has a handler to run on.
 */
package app.task.reward

import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import com.melnetec.qmssl.module.task.ui.TaskFragment

/**
 * Runs after the reward popup's scale animation and schedules HideRewardSnackRunnable on the
 * fragment's handler.
 */
class FragmentAnimListener(val fragment: TaskFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // RewardAdListener.onAdDismiss clears this shared handler's pending callbacks before a new
        // popup starts.
        if (fragment.handler == null) {
            fragment.handler = Handler(
                Looper.getMainLooper()
            )
        }
        fragment.handler?.postDelayed(HideRewardSnackRunnable(fragment), 1000)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
