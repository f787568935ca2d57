/*
 * Runnable that asks the DailyLotteryDialog it holds to reload its records; run throws
 * NullPointerException if that dialog is null.
 */
package app.lottery.dialog;

import java.util.Objects;

public final class RefreshRunnable implements Runnable {
  public final DailyLotteryDialog owner;

  public RefreshRunnable(DailyLotteryDialog dailyLotteryDialog) {
    this.owner = dailyLotteryDialog;
  }

  @Override
  public final void run() {
    Objects.requireNonNull(owner);
    owner.loadRecords();
  }
}
