/*
 * Runnable that starts the guide animation on the LotteryDialog it was built with, so the start
 * can be posted or delayed as a task.
 */
package app.lottery.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class GuideAnimationRunnable implements Runnable {
  public final LotteryDialog owner;

  public GuideAnimationRunnable(LotteryDialog lotteryDialog) {
    this.owner = lotteryDialog;
  }

  @Override
  public final void run() {
    Intrinsics.checkNotNullParameter(owner, "this$0");
    owner.startGuideAnimation();
  }
}
