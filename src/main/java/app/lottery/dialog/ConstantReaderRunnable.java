/*
 * Shared singleton Runnable whose run only reads LargeLotteryDialog.INITIAL_STATE into a local
 * variable.
 */
package app.lottery.dialog;

public final class ConstantReaderRunnable implements Runnable {
  public static final ConstantReaderRunnable INSTANCE = new ConstantReaderRunnable();

  @Override
  public final void run() {
    int initialState = LargeLotteryDialog.INITIAL_STATE;
  }
}
