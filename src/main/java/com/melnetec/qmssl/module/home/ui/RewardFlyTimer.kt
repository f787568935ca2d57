/*
 * Animates the reward icons in redPackageFl so each flies to the top balance area, releasing one
 * icon per timer tick over a 2300 ms countdown. remaining holds the highest index still to send
 * and counts down to -1, after which ticks do nothing. When the countdown ends, every child is
 * removed from redPackageFl.
 */
package com.melnetec.qmssl.module.home.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView
import app.task.reward.HideOnAnimationEndListener
import app.timer.CountDownTimer
import kotlin.jvm.internal.Ref

/**
 * 奖励飞行动画计时器
 *
 * 在 2300 毫秒内每隔 110 毫秒取出一张奖励图标，飞向顶部余额所在的位置
 * @param remaining 剩余需要飞出的奖励图标下标引用
 */
class RewardFlyTimer(
    private val remaining: Ref.IntRef,
    private val fragment: HomeFragment
) : CountDownTimer(2300L, 110L) {
    override fun onFinish() {
        fragment.binding.redPackageFl.removeAllViews()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Icons are taken from the last child toward index 0, one per tick.
        if (remaining.element >= 0) {
            // The index must be a valid child of redPackageFl and that child must be an
            // ImageView, or the cast throws.
            val imageView: ImageView = fragment.binding.redPackageFl.getChildAt(remaining.element) as ImageView
            val location = IntArray(2)
            imageView.getLocationInWindow(location)
            val location2 = IntArray(2)
            fragment.binding.homeWithdrawCl.getLocationInWindow(location2)
            // Each axis runs from the icon's window position to that of homeWithdrawCl over 1200
            // ms, and both run together.
            val translationXAnimator = ObjectAnimator.ofFloat(imageView, "translationX",
                location[0].toFloat(), location2[0].toFloat()
            )
            translationXAnimator.duration = 1200L
            val translationYAnimator = ObjectAnimator.ofFloat(imageView, "translationY",
                location[1].toFloat(), location2[1].toFloat()
            )
            translationYAnimator.duration = 1200L
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(translationXAnimator, translationYAnimator)
            animatorSet.start()
            // The listener hides the icon when its flight ends, and attaching it after start still
            // catches that end.
            animatorSet.addListener(HideOnAnimationEndListener(imageView))
            remaining.element -= 1
        }
    }
}
