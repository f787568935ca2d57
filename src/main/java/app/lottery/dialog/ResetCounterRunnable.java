/*
 * Runnable that sets the LotteryDialog's currentIndex back to 0; LotteryDialogHandlerCallback
 * passes it to the withdraw success dialog.
 */
package app.lottery.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class ResetCounterRunnable implements Runnable {
  public final LotteryDialog owner;

  public ResetCounterRunnable(LotteryDialog lotteryDialog) {
    this.owner = lotteryDialog;
  }

  @Override
  public final void run() {
    Intrinsics.checkNotNullParameter(owner, "this$0");
    owner.currentIndex = 0;
  }
}
