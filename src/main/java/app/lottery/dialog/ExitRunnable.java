package app.lottery.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class ExitRunnable implements Runnable {
  public final LargeLotteryDialog owner;

  public ExitRunnable(LargeLotteryDialog largeLotteryDialog) {
    this.owner = largeLotteryDialog;
  }

  @Override
  public final void run() {
    Intrinsics.checkNotNullParameter(owner, "this$0");
    // Delegates to the owner's exit callback. A null callback there throws NullPointerException.
    owner.getExit().run();
  }
}
