/*
 * Runs the LotteryDialog prize wheel through Handler messages, sharing currentIndex, targetIndex,
 * handler, binding and lotteryResult with the dialog. Unlike the large variant it leaves the
 * dialog open after settling. It also hands the success dialog a ResetCounterRunnable as its last
 * argument, which sets currentIndex back to 0 when run. lotteryResult must be set before the last
 * 257 step; ShowAwardRunnable sets it before showing its dialog.
 */
package app.lottery.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.withdraw.entity.WithdrawResultEntity;

import com.melnetec.qmssl.databinding.DialogLotteryBinding;
import com.melnetec.qmssl.module.home.model.bean.UserEntity;
import com.tencent.mmkv.MMKV;

import app.event.BalanceChangedEvent;
import app.glide.UserHolder;
import app.util.DialogUtil;
import app.util.MmkvStore;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Same loop as LargeLotteryHandlerCallback but for LotteryDialog. Message 256 spins with no end,
 * 257 steps up to targetIndex and settles the prize, and other values only cancel pending steps.
 */
public final class LotteryDialogHandlerCallback implements Handler.Callback {
  public final LotteryDialog owner;
  public final Context context;

  public LotteryDialogHandlerCallback(LotteryDialog lotteryDialog, Context context) {
    this.owner = lotteryDialog;
    this.context = context;
  }

  @Override
  public final boolean handleMessage(Message msg) {
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(context, "$context");
    // Logs currentIndex for every message, including those that only cancel the wheel.
    Log.i("dev_user", "lottery value; " + owner.currentIndex);
    Handler handler = owner.handler;
    if (handler != null) {
      // Removing everything pending keeps at most one 256 or 257 chain alive at a time.
      handler.removeCallbacksAndMessages(null);
      int what = msg.what;
      long delay = 200;
      if (what != 256) {
        if (what == 257) {
          int index = owner.currentIndex;
          int target = owner.targetIndex;
          // The <= lets the target slot itself be highlighted. With currentIndex 0 and targetIndex
          // 2, slots 0, 1 and 2 light up, and the fourth message, with currentIndex 3, settles the
          // prize.
          if (index <= target) {
            owner.highlightSlot(index);
            owner.currentIndex++;
            Handler stepHandler = owner.handler;
            if (stepHandler != null) {
              stepHandler.sendEmptyMessageDelayed(257, delay);
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("handler");
              throw null;
            }
          } else {
            WithdrawResultEntity withdrawResultEntity = owner.lotteryResult;
            // Throws NullPointerException if lotteryResult was never stored.
            Intrinsics.checkNotNull(withdrawResultEntity);
            DialogLotteryBinding dialogLotteryBinding = owner.binding;
            if (dialogLotteryBinding != null) {
              dialogLotteryBinding.lotteryMoneyStart.setEnabled(true);
              UserEntity userEntity = UserHolder.user;
              if (userEntity != null) {
                userEntity.setBalance(withdrawResultEntity.getBalance());
                userEntity.setLotteryNumber(withdrawResultEntity.getLotteryNumber());
                // Rights left are the lottery right count minus what this draw needed.
                userEntity.setRightNumber(userEntity.getLotteryRightNumber() - withdrawResultEntity.getLotteryNeedRightNumber());
                MMKV mmkv = MmkvStore.mmkv;
                // The user is persisted only when MMKV exists, but the balance event below still
                // posts so listeners refresh from the in-memory user.
                if (mmkv != null) {
                    mmkv.encode("USER", userEntity);
                }
                EventBus.getDefault().post(new BalanceChangedEvent());
              }
              // No dismiss here. Retry goes through LotteryRetryListener, and the last argument
              // resets currentIndex to 0 so the next spin starts from the first slot.
              DialogUtil.INSTANCE.showWithdrawSuccessDialog(context, 1, withdrawResultEntity, new LotteryRetryListener(owner), new ResetCounterRunnable(owner));
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
          }
        }
      } else {
        owner.highlightSlot(owner.currentIndex);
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
