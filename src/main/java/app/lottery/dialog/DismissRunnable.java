/*
 * Runnable that dismisses the LotteryDialog it was built with, so dismissal can be posted or
 * handed over as a callback.
 */
package app.lottery.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class DismissRunnable implements Runnable {
  public final LotteryDialog owner;

  public DismissRunnable(LotteryDialog lotteryDialog) {
    this.owner = lotteryDialog;
  }

  @Override
  public final void run() {
    Intrinsics.checkNotNullParameter(owner, "this$0");
    owner.dismiss();
  }
}
