/*
 * Alternates WheelBackgroundListener's lamp between lampBackgrounds[0] and [1], changing every 18
 * units of the animated value.
 */
package app.lottery.dialog

import android.animation.ValueAnimator

class WheelBackgroundListener(private val ownerWheel: LotteryDialog)  : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The animator must be non-null and produce Float values, or this cast throws.
        val animatedValue = animation!!.animatedValue as Float
        val index = animatedValue.toInt() / (360 / 20) % 2

        ownerWheel.binding.lotteryLampBg.setBackgroundResource(ownerWheel.lampBackgrounds[index % 2])
    }
}
