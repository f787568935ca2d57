/*
 * Gives typed access to the fragment_cash view tree: a LinearLayout root holding ten TextViews, a
 * ProgressBar, a RecyclerView and two ImageViews. inflate builds the tree, optionally attaches it,
 * and calls bind. bind searches fourteen children in a fixed order, exits at the first one not
 * found and throws with its resource name, otherwise building the binding. The root is exposed
 * twice, through getRoot and through mainLayout.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the fragment_cash layout; its root is main_layout.
 */
public final class FragmentCashBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as mainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind passes the cast root for both this field and rootView, so changes
   * through either reference affect one view.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView cashLotteryExtra;

  @NonNull
  public final ProgressBar cashLotteryPb;

  @NonNull
  public final TextView cashLotteryRules;

  @NonNull
  public final TextView cashLotteryStart;

  @NonNull
  public final TextView cashMoneyDescBtn;

  @NonNull
  public final RecyclerView cashMoneyRecycler;

  @NonNull
  public final TextView cashMoneyRules;

  @NonNull
  public final TextView cashMoneySettingsBtn;

  @NonNull
  public final TextView cashMoneyStart;

  @NonNull
  public final ImageView cashMoneyUserAvatar;

  @NonNull
  public final TextView cashMoneyUserLevel;

  @NonNull
  public final TextView cashMoneyUserNickname;

  @NonNull
  public final ImageView guideHandIv;

  @NonNull
  public final TextView mineUserBalance;

  /**
   * Takes the root twice, as rootView and as mainLayout; only bind calls it, after all fourteen
   * lookups succeeded.
   */
  private FragmentCashBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout,
      @NonNull TextView cashLotteryExtra,
      @NonNull ProgressBar cashLotteryPb,
      @NonNull TextView cashLotteryRules,
      @NonNull TextView cashLotteryStart,
      @NonNull TextView cashMoneyDescBtn,
      @NonNull RecyclerView cashMoneyRecycler,
      @NonNull TextView cashMoneyRules,
      @NonNull TextView cashMoneySettingsBtn,
      @NonNull TextView cashMoneyStart,
      @NonNull ImageView cashMoneyUserAvatar,
      @NonNull TextView cashMoneyUserLevel,
      @NonNull TextView cashMoneyUserNickname,
      @NonNull ImageView guideHandIv,
      @NonNull TextView mineUserBalance) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.cashLotteryExtra = cashLotteryExtra;
    this.cashLotteryPb = cashLotteryPb;
    this.cashLotteryRules = cashLotteryRules;
    this.cashLotteryStart = cashLotteryStart;
    this.cashMoneyDescBtn = cashMoneyDescBtn;
    this.cashMoneyRecycler = cashMoneyRecycler;
    this.cashMoneyRules = cashMoneyRules;
    this.cashMoneySettingsBtn = cashMoneySettingsBtn;
    this.cashMoneyStart = cashMoneyStart;
    this.cashMoneyUserAvatar = cashMoneyUserAvatar;
    this.cashMoneyUserLevel = cashMoneyUserLevel;
    this.cashMoneyUserNickname = cashMoneyUserNickname;
    this.guideHandIv = guideHandIv;
    this.mineUserBalance = mineUserBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, giving a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params
    // while still returning the fragment_cash root; attaching, if requested, happens explicitly
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is reassigned before each findViewById, so the break leaves with the id of the first
    // absent child. If cash_lottery_extra and cash_lottery_pb exist but cash_lottery_rules does
    // not, id is R.id.cash_lottery_rules when the block is left and the remaining eleven ids are
    // not searched.
    missingId: {
      // The root needs no lookup, so the sequence starts with the first child.
      id = R.id.cash_lottery_extra;
      TextView cashLotteryExtra = rootView.findViewById(id);
      if (cashLotteryExtra == null) {
        break missingId;
      }

      id = R.id.cash_lottery_pb;
      ProgressBar cashLotteryPb = rootView.findViewById(id);
      if (cashLotteryPb == null) {
        break missingId;
      }

      id = R.id.cash_lottery_rules;
      TextView cashLotteryRules = rootView.findViewById(id);
      if (cashLotteryRules == null) {
        break missingId;
      }

      id = R.id.cash_lottery_start;
      TextView cashLotteryStart = rootView.findViewById(id);
      if (cashLotteryStart == null) {
        break missingId;
      }

      id = R.id.cash_money_desc_btn;
      TextView cashMoneyDescBtn = rootView.findViewById(id);
      if (cashMoneyDescBtn == null) {
        break missingId;
      }

      id = R.id.cash_money_recycler;
      // The generic lookup casts to RecyclerView; a view of a different class under
      // cash_money_recycler throws ClassCastException instead of reaching the missing-id path.
      RecyclerView cashMoneyRecycler = rootView.findViewById(id);
      if (cashMoneyRecycler == null) {
        break missingId;
      }

      id = R.id.cash_money_rules;
      TextView cashMoneyRules = rootView.findViewById(id);
      if (cashMoneyRules == null) {
        break missingId;
      }

      id = R.id.cash_money_settings_btn;
      TextView cashMoneySettingsBtn = rootView.findViewById(id);
      if (cashMoneySettingsBtn == null) {
        break missingId;
      }

      id = R.id.cash_money_start;
      TextView cashMoneyStart = rootView.findViewById(id);
      if (cashMoneyStart == null) {
        break missingId;
      }

      id = R.id.cash_money_user_avatar;
      ImageView cashMoneyUserAvatar = rootView.findViewById(id);
      if (cashMoneyUserAvatar == null) {
        break missingId;
      }

      id = R.id.cash_money_user_level;
      TextView cashMoneyUserLevel = rootView.findViewById(id);
      if (cashMoneyUserLevel == null) {
        break missingId;
      }

      id = R.id.cash_money_user_nickname;
      TextView cashMoneyUserNickname = rootView.findViewById(id);
      if (cashMoneyUserNickname == null) {
        break missingId;
      }

      id = R.id.guide_hand_iv;
      ImageView guideHandIv = rootView.findViewById(id);
      if (guideHandIv == null) {
        break missingId;
      }

      id = R.id.mine_user_balance;
      TextView mineUserBalance = rootView.findViewById(id);
      if (mineUserBalance == null) {
        break missingId;
      }

      // The root is cast to LinearLayout twice, for rootView and mainLayout; a root of another
      // class throws ClassCastException here, after every child has already been found.
      return new FragmentCashBinding((LinearLayout) rootView,
          (LinearLayout) rootView,
          cashLotteryExtra,
          cashLotteryPb,
          cashLotteryRules,
          cashLotteryStart,
          cashMoneyDescBtn,
          cashMoneyRecycler,
          cashMoneyRules,
          cashMoneySettingsBtn,
          cashMoneyStart,
          cashMoneyUserAvatar,
          cashMoneyUserLevel,
          cashMoneyUserNickname,
          guideHandIv,
          mineUserBalance);
    }
    // Only the break path reaches this line; the resource name replaces the bare integer so the
    // message identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so bind never yields a binding with a null child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
