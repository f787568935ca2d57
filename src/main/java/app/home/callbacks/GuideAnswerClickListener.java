/*
 * Handles a tap on the correct guide answer. After a one-second debounce it logs the event and
 * marks the current page's video entity as answered (status 1), writing it back to the adapter. It
 * hides the guide hand, reports a correct answer for the current page and cancels the revive
 * timer. It then shows the withdraw layout and starts an endlessly repeating slide-up animation on
 * the withdraw image, stored in the fragment.
 */
package app.home.callbacks;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.melnetec.qmssl.module.home.adapter.VideoAdapter;
import com.melnetec.qmssl.module.home.ui.HomeFragment;

import app.timer.CountDownTimer;
import app.lottery.entity.VideoEntity;
import app.util.AppInfoUtil;
import app.util.ThinkingAnalyticsHelper;

//引导页回答
public final class GuideAnswerClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
        public final int position;
        public GuideAnswerClickListener(HomeFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }
        @Override
        public final void onClick(View it) {
            boolean isFastClick = false;
            // 与上次点击间隔不足1秒时忽略
            long now = System.currentTimeMillis();
            // For example, a tap 999 ms after the last one is dropped, and one at 1000 ms passes.
            if (now - AppInfoUtil.lastGuideClickTime >= 1000L) {
                isFastClick = false;
            } else {
                isFastClick = true;
            }
            // The timestamp is updated even for a dropped click, so steady tapping keeps every
            // click blocked. lastGuideClickTime is a shared static field.
            AppInfoUtil.lastGuideClickTime = now;
        if (!isFastClick) {
                ThinkingAnalyticsHelper.INSTANCE.trackEvent("guide_correct_answer_200");
                fragment.setBalanceEmpty(false);
                VideoEntity entity = null;
                // The entity stays null when there is no adapter, which skips the status update
                // below.
                if (fragment.getVideoAdapter() != null) {
                    VideoAdapter videoAdapter = fragment.getVideoAdapter();

                    // The entity is looked up by the ViewPager's current item, the page on screen
                    // when the tap is handled.
                    entity = videoAdapter.getItem(
                            fragment.getBinding().homeVp.getCurrentItem());
                }

                if (entity != null) {
                    entity.setAnswerStatus(1);
                    VideoAdapter adapter = fragment.getVideoAdapter();
                    if (adapter != null) {
                        adapter.updateVideoEntity(
                                fragment.getBinding().homeVp.getCurrentItem(),
                                entity);
                    }
                }

                fragment.setAnswerShowing(false);
                ImageView guideImage = fragment.getGuideHandImage();
                if (guideImage != null) {
                    guideImage.setVisibility(View.GONE);
                }

                fragment.dismissGuide();
                fragment.onAnswerResult(fragment.getBinding().homeVp.getCurrentItem(), true);
                CountDownTimer timer = fragment.getReviveTimer();
                if (timer != null) {
                    timer.cancel();
                }

                fragment.getBinding().withdrawLayout.setVisibility(View.VISIBLE);
                // The image starts 300 pixels below its resting place and moves up to translationY
                // 0.
                int buttonHeight=300;
                ObjectAnimator animator = ObjectAnimator.ofFloat(
                        fragment.getBinding().withdrawImage,
                        "translationY",
                        new float[]{buttonHeight, 0.0F});
                fragment.setWithdrawAnimator(animator);


                if (animator != null) {
                    animator.setDuration(1000L);
                }
                // Each setup step re-reads the animator from the fragment, so it applies to
                // whatever instance setWithdrawAnimator stored.
                ObjectAnimator withdrawAnimator = fragment.getWithdrawAnimator();
                if (withdrawAnimator != null) {
                withdrawAnimator.setInterpolator(new DecelerateInterpolator());
                }

                withdrawAnimator = fragment.getWithdrawAnimator();
                if (withdrawAnimator != null) {
                    // -1 equals ValueAnimator.INFINITE, so the slide repeats until the animator is
                    // cancelled.
                    withdrawAnimator.setRepeatCount(-1);
                }

                withdrawAnimator = fragment.getWithdrawAnimator();
                if (withdrawAnimator != null) {
                    withdrawAnimator.start();
                }
            }
        }

}
