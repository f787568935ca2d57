/*
 * Holds typed references to the views of the dialog_lottery layout. inflate inflates the layout
 * with no parent and looks up ten required children by id in a fixed order. If a child is absent
 * it throws NullPointerException naming that id; otherwise it passes all the views to the
 * constructor. getRoot then returns the RelativeLayout root, which comes back detached, so the
 * caller must attach it wherever the dialog shows it.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

public final class DialogLotteryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView guideHandIv;

  @NonNull
  public final ImageView imgCloseBtn;

  @NonNull
  public final FrameLayout lotteryLampBg;

  @NonNull
  public final TextView lotteryMoneyDesc;

  @NonNull
  public final ImageView lotteryLamp;

  @NonNull
  public final TextView lotteryMoneyStart;

  @NonNull
  public final ImageView lotteryMoneySunBg;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Parameter order differs from field order: lotteryLamp comes last, after recycleView. Any
   * caller other than inflate must pass views in exactly this order, since several neighbours
   * share ImageView, FrameLayout or TextView and a swap would still compile.
   */
  public DialogLotteryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView guideHandIv,
      @NonNull ImageView imgCloseBtn, @NonNull FrameLayout lotteryLampBg,
      @NonNull FrameLayout lotteryMoneyContainer, @NonNull TextView lotteryMoneyDesc,
      @NonNull FrameLayout lotteryMoneyHeader, @NonNull TextView lotteryMoneyStart,
      @NonNull ImageView lotteryMoneySunBg, @NonNull RecyclerView recycleView,
      @NonNull ImageView lotteryLamp) {
    this.rootView = rootView;
    this.lotteryMoneyDesc = lotteryMoneyDesc;
    this.lotteryLamp = lotteryLamp;
    this.guideHandIv = guideHandIv;
    this.imgCloseBtn = imgCloseBtn;
    this.lotteryLampBg = lotteryLampBg;
    this.lotteryMoneyStart = lotteryMoneyStart;
    this.lotteryMoneySunBg = lotteryMoneySunBg;
    this.recycleView = recycleView;
  }

  @NonNull
  public static DialogLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, LayoutInflater applies no parent layout params to
    // the root and returns the root itself, unattached.
    View rootView = inflater.inflate(R.layout.dialog_lottery, null, false);
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup, so on break id names the failing view. For example, if
    // guide_hand_iv and imgCloseBtn are found but lotteryLampBg is not, id still holds
    // R.id.lotteryLampBg when control reaches the throw.
    missingId: {
      id = R.id.guide_hand_iv;
      // The cast throws ClassCastException if the view with this id is not an ImageView; a null
      // result passes the cast and is caught by the check below.
      ImageView guideHandIv = (ImageView) rootView.findViewById(id);
      if (guideHandIv == null) {
        break missingId;
      }

      id = R.id.imgCloseBtn;
      ImageView imgCloseBtn = (ImageView) rootView.findViewById(id);
      if (imgCloseBtn == null) {
        break missingId;
      }

      id = R.id.lotteryLampBg;
      FrameLayout lotteryLampBg = (FrameLayout) rootView.findViewById(id);
      if (lotteryLampBg == null) {
        break missingId;
      }

      id = R.id.lottery_money_container;
      FrameLayout lotteryMoneyContainer = (FrameLayout) rootView.findViewById(id);
      if (lotteryMoneyContainer == null) {
        break missingId;
      }

      id = R.id.lottery_money_desc;
      TextView lotteryMoneyDesc = (TextView) rootView.findViewById(id);
      if (lotteryMoneyDesc == null) {
        break missingId;
      }

      id = R.id.lottery_money_header;
      FrameLayout lotteryMoneyHeader = (FrameLayout) rootView.findViewById(id);
      if (lotteryMoneyHeader == null) {
        break missingId;
      }

      id = R.id.lottery_money_start;
      TextView lotteryMoneyStart = (TextView) rootView.findViewById(id);
      if (lotteryMoneyStart == null) {
        break missingId;
      }

      id = R.id.lottery_money_sun_bg;
      ImageView lotteryMoneySunBg = (ImageView) rootView.findViewById(id);
      if (lotteryMoneySunBg == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.lottery_lamp;
      ImageView lotteryLamp = (ImageView) rootView.findViewById(id);
      if (lotteryLamp == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the cast requires the layout's root to
      // be a RelativeLayout.
      return new DialogLotteryBinding((RelativeLayout) rootView, guideHandIv, imgCloseBtn,
          lotteryLampBg, lotteryMoneyContainer, lotteryMoneyDesc, lotteryMoneyHeader,
          lotteryMoneyStart, lotteryMoneySunBg, recycleView, lotteryLamp);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message
    // carries the id's name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
