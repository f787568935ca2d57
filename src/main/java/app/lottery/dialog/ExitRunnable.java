package app.lottery.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class ExitRunnable implements Runnable {
  public final LargeLotteryDialog owner;

  public ExitRunnable(LargeLotteryDialog largeLotteryDialog) {
    this.owner = largeLotteryDialog;
  }

  @Override
  public final void run() {
    LargeLotteryDialog largeLotteryDialog = this.owner;
    Intrinsics.checkNotNullParameter(largeLotteryDialog, "this$0");
    // Delegates to the owner's exit callback. A null callback there throws NullPointerException.
    largeLotteryDialog.getExit().run();
  }
}
