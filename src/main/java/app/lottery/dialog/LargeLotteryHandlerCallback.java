/*
 * Drives the LargeLotteryDialog prize wheel from Handler messages, sharing the dialog's
 * currentIndex, targetIndex, handler, binding and result fields as state. Message 256 highlights
 * the current slot and reposts itself with a delay that shrinks as currentIndex grows, so it keeps
 * spinning until another message replaces it. Message 257 highlights one slot every 200 ms until
 * currentIndex passes targetIndex. It then copies result into the cached user, persists it,
 * dismisses the dialog and opens the withdraw success dialog. result must be set before that last
 * 257 step runs.
 */
package app.lottery.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.event.BalanceChangedEvent;
import app.glide.UserHolder;
import app.util.DialogUtil;
import app.util.MmkvStore;
import app.withdraw.entity.WithdrawResultEntity;

import com.melnetec.qmssl.databinding.DialogLotteryBinding;
import com.melnetec.qmssl.module.home.model.bean.UserEntity;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class LargeLotteryHandlerCallback implements Handler.Callback {
  public final LargeLotteryDialog owner;
  public final Context context;

  public LargeLotteryHandlerCallback(LargeLotteryDialog largeLotteryDialog, Context context) {
    this.owner = largeLotteryDialog;
    this.context = context;
  }

  @Override
  public final boolean handleMessage(Message msg) {
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(context, "$context");
    Handler handler = owner.handler;
    if (handler != null) {
      // Clearing every pending callback and message first leaves only the chain this message
      // starts, so a message other than 256 or 257 simply stops the wheel.
      handler.removeCallbacksAndMessages(null);
      int what = msg.what;
      long delay = 200;
      if (what != 256) {
        if (what == 257) {
          int index = owner.currentIndex;
          int target = owner.targetIndex;
          // Example: currentIndex 3 and targetIndex 5 highlight slots 3, 4 and 5 at 200 ms
          // spacing, and the fourth 257, with currentIndex 6, settles the prize.
          if (index <= target) {
            owner.selectPosition(index);
            owner.currentIndex++;
            Handler stepHandler = owner.handler;
            if (stepHandler != null) {
              stepHandler.sendEmptyMessageDelayed(257, delay);
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("handler");
              throw null;
            }
          } else {
            WithdrawResultEntity withdrawResultEntity = owner.result;
            // Throws NullPointerException when no result was stored before the final step.
            Intrinsics.checkNotNull(withdrawResultEntity);
            DialogLotteryBinding dialogLotteryBinding = owner.binding;
            if (dialogLotteryBinding != null) {
              dialogLotteryBinding.lotteryMoneyStart.setEnabled(true);
              UserEntity userEntity = UserHolder.user;
              if (userEntity != null) {
                userEntity.setBalance(withdrawResultEntity.getBalance());
                userEntity.setLotteryNumber(withdrawResultEntity.getLotteryNumber());
                // The new right count is the user's lottery right count minus the rights this draw
                // needed.
                userEntity.setRightNumber(userEntity.getLotteryRightNumber() - withdrawResultEntity.getLotteryNeedRightNumber());
                MMKV mmkv = MmkvStore.mmkv;
                // Written under the USER key only when MMKV has been set up; the balance event
                // below is still posted when it has not.
                if (mmkv != null) {
                    mmkv.encode("USER", userEntity);
                }
                EventBus.getDefault().post(new BalanceChangedEvent());
              }
              // The dialog is dismissed before the success dialog opens. The call passes 2 where
              // LotteryDialogHandlerCallback passes 1, and its last argument is an ExitRunnable
              // rather than a counter reset.
              owner.dismiss();
              DialogUtil.INSTANCE.showWithdrawSuccessDialog(context, 2, withdrawResultEntity, new LargeLotteryRetryListener(owner), new ExitRunnable(owner));
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
          }
        }
      } else {
        owner.selectPosition(owner.currentIndex);
        int next = owner.currentIndex + 1;
        owner.currentIndex = next;
        // next of 1 or 2 keeps 200 ms; the wheel then speeds up to 100, 80 and 40 ms a step.
        if (next > 20) {
          delay = 40;
        } else if (next > 6) {
          delay = 80;
        } else if (next > 2) {
          delay = 100;
        }
        Handler spinHandler = owner.handler;
        if (spinHandler != null) {
          spinHandler.sendEmptyMessageDelayed(256, delay);
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("handler");
          throw null;
        }
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("handler");
      throw null;
    }
    return true;
  }
}
