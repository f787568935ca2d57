/*
 * Binds the fragment_home layout. inflate creates the view tree, optionally adds it to a parent,
 * and hands the layout root to bind. bind looks up every child by id and passes the results, in
 * parameter order, to the private constructor. Two included layouts are wrapped in their own
 * bindings, LayoutCustomAnswerRightSnackBarBinding and LayoutCustomDoubleAwardSnackBarBinding,
 * whose bind methods check their own children. All fields are final and set once in the
 * constructor, and the FrameLayout root is reached only through getRoot.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.qmssl.widget.CountDownTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melnetec.asxld.R;

/**
 * Typed references to the views of the fragment_home layout.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private, unlike the view fields below; callers get it through getRoot, which returns it
   * already typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout homeSrl;

  @NonNull
  public final ViewPager2 homeVp;

  /**
   * Typed as plain View, so bind accepts whatever view class the layout uses for home_status_view.
   */
  @NonNull
  public final View homeStatusView;

  @NonNull
  public final LinearLayout homeTopBar;

  @NonNull
  public final ConstraintLayout homeWithdrawCl;

  @NonNull
  public final TextView homeWithdrawMoneyTv;

  @NonNull
  public final ConstraintLayout homeWithdrawHintCl;

  @NonNull
  public final TextView homeWithdrawHintTv;

  @NonNull
  public final TextView homeWithdrawHint2Tv;

  @NonNull
  public final ConstraintLayout homeAnswerWithdrawCl;

  @NonNull
  public final ImageView homeAnswerWithdrawIv;

  /**
   * A Lottie animation view; bind's generic findViewById casts home_lottery_lottie to
   * LottieAnimationView, so the layout must declare that class there.
   */
  @NonNull
  public final LottieAnimationView homeLotteryLottie;

  @NonNull
  public final TextView homeAnswerNumTv;

  @NonNull
  public final ProgressBar homeWithdrawProgress;

  @NonNull
  public final ConstraintLayout homeTodayWithdrawCl;

  @NonNull
  public final TextView homeTodayWithdrawLotteryTv;

  @NonNull
  public final ProgressBar homeTodayWithdrawProgress;

  @NonNull
  public final TextView homeTodayNumTv;

  /**
   * Project widget type; the view at home_today_withdraw_countdown_tv must be a CountDownTextView
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CountDownTextView homeTodayWithdrawCountdownTv;

  @NonNull
  public final LinearLayout residueNumLl;

  @NonNull
  public final TextView residueNumTv;

  @NonNull
  public final ConstraintLayout continuousCl;

  @NonNull
  public final TextView continuousMsg;

  @NonNull
  public final TextView continuousTv;

  @NonNull
  public final ImageView interruptIv;

  @NonNull
  public final TextView earningsTv;

  @NonNull
  public final ConstraintLayout reviveCl;

  @NonNull
  public final ImageView reviveHintIv;

  /**
   * Typed ImageView; the view with id revive_hint_text must be an ImageView for bind to succeed.
   */
  @NonNull
  public final ImageView reviveHintText;

  @NonNull
  public final ImageView reviveBottomIv;

  /**
   * Typed ImageView as well; revive_hint_tv must be an ImageView in the layout.
   */
  @NonNull
  public final ImageView reviveHintTv;

  @NonNull
  public final TextView countDownTv;

  @NonNull
  public final TextView reviveBottomHintTv;

  @NonNull
  public final FrameLayout rewardToast;

  /**
   * A nested binding rather than a view; its getRoot is the view found under answer_right_view,
   * which is also its answerRightSnackBar container.
   */
  @NonNull
  public final LayoutCustomAnswerRightSnackBarBinding answerRightView;

  /**
   * A nested binding; its root is the view found under double_award_view, and only that root and
   * its container are kept as fields.
   */
  @NonNull
  public final LayoutCustomDoubleAwardSnackBarBinding doubleAwardView;

  @NonNull
  public final FrameLayout redPackageFl;

  @NonNull
  public final FrameLayout withdrawLayout;

  @NonNull
  public final ImageView withdrawImage;

  /**
   * Private, so bind is the only way to build an instance. The argument order must match bind's
   * lookup order exactly: many neighbouring parameters share a type (TextView, ImageView,
   * ConstraintLayout), so a swap would compile and silently bind the wrong view.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout homeSrl,
      @NonNull ViewPager2 homeVp,
      @NonNull View homeStatusView,
      @NonNull LinearLayout homeTopBar,
      @NonNull ConstraintLayout homeWithdrawCl,
      @NonNull TextView homeWithdrawMoneyTv,
      @NonNull ConstraintLayout homeWithdrawHintCl,
      @NonNull TextView homeWithdrawHintTv,
      @NonNull TextView homeWithdrawHint2Tv,
      @NonNull ConstraintLayout homeAnswerWithdrawCl,
      @NonNull ImageView homeAnswerWithdrawIv,
      @NonNull LottieAnimationView homeLotteryLottie,
      @NonNull TextView homeAnswerNumTv,
      @NonNull ProgressBar homeWithdrawProgress,
      @NonNull ConstraintLayout homeTodayWithdrawCl,
      @NonNull TextView homeTodayWithdrawLotteryTv,
      @NonNull ProgressBar homeTodayWithdrawProgress,
      @NonNull TextView homeTodayNumTv,
      @NonNull CountDownTextView homeTodayWithdrawCountdownTv,
      @NonNull LinearLayout residueNumLl,
      @NonNull TextView residueNumTv,
      @NonNull ConstraintLayout continuousCl,
      @NonNull TextView continuousMsg,
      @NonNull TextView continuousTv,
      @NonNull ImageView interruptIv,
      @NonNull TextView earningsTv,
      @NonNull ConstraintLayout reviveCl,
      @NonNull ImageView reviveHintIv,
      @NonNull ImageView reviveHintText,
      @NonNull ImageView reviveBottomIv,
      @NonNull ImageView reviveHintTv,
      @NonNull TextView countDownTv,
      @NonNull TextView reviveBottomHintTv,
      @NonNull FrameLayout rewardToast,
      @NonNull LayoutCustomAnswerRightSnackBarBinding answerRightView,
      @NonNull LayoutCustomDoubleAwardSnackBarBinding doubleAwardView,
      @NonNull FrameLayout redPackageFl,
      @NonNull FrameLayout withdrawLayout,
      @NonNull ImageView withdrawImage) {
    this.rootView = rootView;
    this.homeSrl = homeSrl;
    this.homeVp = homeVp;
    this.homeStatusView = homeStatusView;
    this.homeTopBar = homeTopBar;
    this.homeWithdrawCl = homeWithdrawCl;
    this.homeWithdrawMoneyTv = homeWithdrawMoneyTv;
    this.homeWithdrawHintCl = homeWithdrawHintCl;
    this.homeWithdrawHintTv = homeWithdrawHintTv;
    this.homeWithdrawHint2Tv = homeWithdrawHint2Tv;
    this.homeAnswerWithdrawCl = homeAnswerWithdrawCl;
    this.homeAnswerWithdrawIv = homeAnswerWithdrawIv;
    this.homeLotteryLottie = homeLotteryLottie;
    this.homeAnswerNumTv = homeAnswerNumTv;
    this.homeWithdrawProgress = homeWithdrawProgress;
    this.homeTodayWithdrawCl = homeTodayWithdrawCl;
    this.homeTodayWithdrawLotteryTv = homeTodayWithdrawLotteryTv;
    this.homeTodayWithdrawProgress = homeTodayWithdrawProgress;
    this.homeTodayNumTv = homeTodayNumTv;
    this.homeTodayWithdrawCountdownTv = homeTodayWithdrawCountdownTv;
    this.residueNumLl = residueNumLl;
    this.residueNumTv = residueNumTv;
    this.continuousCl = continuousCl;
    this.continuousMsg = continuousMsg;
    this.continuousTv = continuousTv;
    this.interruptIv = interruptIv;
    this.earningsTv = earningsTv;
    this.reviveCl = reviveCl;
    this.reviveHintIv = reviveHintIv;
    this.reviveHintText = reviveHintText;
    this.reviveBottomIv = reviveBottomIv;
    this.reviveHintTv = reviveHintTv;
    this.countDownTv = countDownTv;
    this.reviveBottomHintTv = reviveBottomHintTv;
    this.rewardToast = rewardToast;
    this.answerRightView = answerRightView;
    this.doubleAwardView = doubleAwardView;
    this.redPackageFl = redPackageFl;
    this.withdrawLayout = withdrawLayout;
    this.withdrawImage = withdrawImage;
  }

  /**
   * Covariant override: it returns FrameLayout instead of View, so callers need no cast to use
   * FrameLayout methods.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the result unattached; equivalent to inflate(inflater,
   * null, false).
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // attaching is done by hand below. With true, LayoutInflater would return the parent, and bind
    // needs the layout root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so the binding wraps a root that is already in the parent when one
    // was requested.
    return bind(root);
  }

  /**
   * The two included layouts go through their own bind methods, which check each of their children
   * and throw NullPointerException naming the first one missing. For example, a double_award_view
   * that has double_tips and double_tips1 but lacks double_tips2 fails at double_tips2.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each findViewById result is cast to the matching constructor parameter type through its
    // generic return, so a view of another class at an id throws ClassCastException. The root cast
    // requires fragment_home's root to be a FrameLayout.
    return new FragmentHomeBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.home_srl),
        rootView.findViewById(R.id.home_vp),
        rootView.findViewById(R.id.home_status_view),
        rootView.findViewById(R.id.home_top_bar),
        rootView.findViewById(R.id.home_withdraw_cl),
        rootView.findViewById(R.id.home_withdraw_money_tv),
        rootView.findViewById(R.id.home_withdraw_hint_cl),
        rootView.findViewById(R.id.home_withdraw_hint_tv),
        rootView.findViewById(R.id.home_withdraw_hint2_tv),
        rootView.findViewById(R.id.home_answer_withdraw_cl),
        rootView.findViewById(R.id.home_answer_withdraw_iv),
        rootView.findViewById(R.id.home_lottery_lottie),
        rootView.findViewById(R.id.home_answer_num_tv),
        rootView.findViewById(R.id.home_withdraw_progress),
        rootView.findViewById(R.id.home_today_withdraw_cl),
        rootView.findViewById(R.id.home_today_withdraw_lottery_tv),
        rootView.findViewById(R.id.home_today_withdraw_progress),
        rootView.findViewById(R.id.home_today_num_tv),
        rootView.findViewById(R.id.home_today_withdraw_countdown_tv),
        rootView.findViewById(R.id.residue_num_ll),
        rootView.findViewById(R.id.residue_num_tv),
        rootView.findViewById(R.id.continuous_cl),
        rootView.findViewById(R.id.continuous_msg),
        rootView.findViewById(R.id.continuous_tv),
        rootView.findViewById(R.id.interrupt_iv),
        rootView.findViewById(R.id.earnings_tv),
        rootView.findViewById(R.id.revive_cl),
        rootView.findViewById(R.id.revive_hint_iv),
        rootView.findViewById(R.id.revive_hint_text),
        rootView.findViewById(R.id.revive_bottom_iv),
        rootView.findViewById(R.id.revive_hint_tv),
        rootView.findViewById(R.id.count_down_tv),
        rootView.findViewById(R.id.revive_bottom_hint_tv),
        rootView.findViewById(R.id.reward_toast),
        LayoutCustomAnswerRightSnackBarBinding.bind(rootView.findViewById(R.id.answer_right_view)),
        LayoutCustomDoubleAwardSnackBarBinding.bind(rootView.findViewById(R.id.double_award_view)),
        rootView.findViewById(R.id.red_package_fl),
        rootView.findViewById(R.id.withdraw_layout),
        rootView.findViewById(R.id.withdraw_image));
  }
}
