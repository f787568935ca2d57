package app.lottery.dialog;

import h.s.c.j_2;

/**
 * Keeps a reference to its dialog and calls startGuideAnimation each time it runs.
 */
public final class TimerRunnable implements Runnable {
  public final LotteryDialog owner;

  public TimerRunnable(LotteryDialog lotteryDialog) {
    this.owner = lotteryDialog;
  }

  @Override
  public final void run() {
    LotteryDialog lotteryDialog = this.owner;
    j_2.e(lotteryDialog, "this$0");
    lotteryDialog.startGuideAnimation();
  }
}
