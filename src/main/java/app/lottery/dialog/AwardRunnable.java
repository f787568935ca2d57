package app.lottery.dialog;

import android.content.Context;

import app.withdraw.entity.WithdrawResultEntity;

import kotlin.jvm.internal.Intrinsics;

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
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(result, "$it");
    Intrinsics.checkNotNullParameter(context, "$context");
    // The result is stored first because the 257 finishing step in LargeLotteryHandlerCallback
    // reads owner.result and uses it without a fallback.
    owner.result = result;
    owner.showWithdrawFailureDialog(context);
  }
}
