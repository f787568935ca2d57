package app.lottery.dialog;

import h.s.c.j_2;

public final class DelayedRunRunnable implements Runnable {
  public final LargeLotteryDialog owner;

  public DelayedRunRunnable(LargeLotteryDialog largeLotteryDialog) {
    this.owner = largeLotteryDialog;
  }

  @Override
  public final void run() {
    LargeLotteryDialog largeLotteryDialog = this.owner;
    j_2.e(largeLotteryDialog, "this$0");
    // Delegates to the owner's exit callback. A null callback there throws NullPointerException.
    largeLotteryDialog.getExit().run();
  }
}
