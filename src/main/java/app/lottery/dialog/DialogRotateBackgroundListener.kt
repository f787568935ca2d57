/*
 * Swaps the lamp background between ownerDialog.lampDrawables[0] and [1] every 18 units of the
 * animated value.
 */
package app.lottery.dialog

import android.animation.ValueAnimator

class DialogRotateBackgroundListener  constructor(
    private val ownerDialog: LargeLotteryDialog
)  : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val animatedValue = animation!!.animatedValue as Float
        // 360/20 is 18, so a value of 20 gives 1 and index 1, while 40 gives 2 and index 0.
        val index = animatedValue.toInt() / (360 / 20) % 2

        ownerDialog.binding.lotteryLampBg.setBackgroundResource(ownerDialog.lampDrawables[index % 2])
    }
}
