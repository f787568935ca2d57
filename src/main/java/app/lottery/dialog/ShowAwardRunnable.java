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
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(result, "$it");
    Intrinsics.checkNotNullParameter(context, "$context");
    // Stored before showFailureDialog so that the 257 finishing step in
    // LotteryDialogHandlerCallback finds lotteryResult set. That step reads balance and counts from
    // it without a fallback.
    owner.lotteryResult = result;
    LotteryDialog.showFailureDialog(owner, context, result.getLotteryAwardProbability());
  }
}
