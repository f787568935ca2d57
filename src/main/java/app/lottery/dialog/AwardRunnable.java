package app.lottery.dialog;

import android.content.Context;

import app.withdraw.entity.WithdrawResultEntity;

import h.s.c.j_2;

public final class AwardRunnable implements Runnable {
  public final LargeLotteryDialog owner;
  public final WithdrawResultEntity result;
  public final Context context;

  public AwardRunnable(LargeLotteryDialog largeLotteryDialog, WithdrawResultEntity withdrawResultEntity, Context context) {
    this.owner = largeLotteryDialog;
    this.result = withdrawResultEntity;
    this.context = context;
  }

  @Override
  public final void run() {
    LargeLotteryDialog largeLotteryDialog = this.owner;
    WithdrawResultEntity withdrawResultEntity = this.result;
    Context context = this.context;
    j_2.e(largeLotteryDialog, "this$0");
    j_2.e(withdrawResultEntity, "$it");
    j_2.e(context, "$context");
    // The result is stored first because the 257 finishing step in LotteryHandlerCallback reads
    // owner.result and uses it without a fallback.
    largeLotteryDialog.result = withdrawResultEntity;
    largeLotteryDialog.showWithdrawFailureDialog(context);
  }
}
