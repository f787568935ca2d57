package app.lottery.dialog;

import android.content.Context;

import app.withdraw.entity.WithdrawResultEntity;

import kotlin.jvm.internal.Intrinsics;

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
    Intrinsics.checkNotNullParameter(lotteryDialog, "this$0");
    Intrinsics.checkNotNullParameter(withdrawResultEntity, "$it");
    Intrinsics.checkNotNullParameter(context, "$context");
    // Stored before showFailureDialog so that the 257 finishing step in
    // LotteryDialogHandlerCallback finds lotteryResult set. That step reads balance and counts from
    // it without a fallback.
    lotteryDialog.lotteryResult = withdrawResultEntity;
    LotteryDialog.showFailureDialog(lotteryDialog, context, withdrawResultEntity.getLotteryAwardProbability());
  }
}
