/*
 * Shared singleton Runnable whose run only reads DailyLotteryDialog.REQUEST_CODE into a local
 * variable.
 */
package app.lottery.dialog;

public final class NoopRunnable implements Runnable {
  public static final NoopRunnable INSTANCE = new NoopRunnable();

  @Override
  public final void run() {
    int requestCode = DailyLotteryDialog.REQUEST_CODE;
  }
}
