package app.lottery.dialog;

import android.content.Context;

import app.withdraw.entity.WithdrawResultEntity;

import h.s.c.j_2;

public final class ShowAwardRunnable implements Runnable {
  public final LotteryDialog owner;
  public final WithdrawResultEntity result;
  public final Context context;

  public ShowAwardRunnable(LotteryDialog lotteryDialog, WithdrawResultEntity withdrawResultEntity, Context context) {
    this.owner = lotteryDialog;
    this.result = withdrawResultEntity;
    this.context = context;
  }

  @Override
  public final void run() {
    LotteryDialog lotteryDialog = this.owner;
    WithdrawResultEntity withdrawResultEntity = this.result;
    Context context = this.context;
    j_2.e(lotteryDialog, "this$0");
    j_2.e(withdrawResultEntity, "$it");
    j_2.e(context, "$context");
    // Stored before showAward so that the 257 finishing step in TimerHandlerCallback finds
    // lotteryResult set. That step reads balance and counts from it without a fallback.
    lotteryDialog.lotteryResult = withdrawResultEntity;
    LotteryDialog.showFailureDialog(lotteryDialog, context, withdrawResultEntity.getLotteryAwardProbability());
  }
}
