package com.melnetec.qmssl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.qmssl.widget.CountDownTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed references to the home fragment's views. Included layouts are exposed as nested bindings,
 * answerRightSnackBar and customDoubleAwardSnackBar, and their children are reached through those.
 * This class has no inflate or bind, so every view must be passed to the constructor.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Child views of this included layout are reached only through the nested binding's own fields,
   * not through fields of this class.
   */
  @NonNull
  public final LayoutCustomAnswerRightSnackBarBinding answerRightSnackBar;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final AppCompatTextView bannerTilte;

  @NonNull
  public final AppCompatTextView cashTv;

  @NonNull
  public final AppCompatTextView cashTipsTv;

  @NonNull
  public final LayoutCustomDoubleAwardSnackBarBinding customDoubleAwardSnackBar;

  @NonNull
  public final AppCompatTextView dailyTipsTitle;

  @NonNull
  public final AppCompatTextView goldTv;

  @NonNull
  public final ConstraintLayout inviteGuyLayout;

  @NonNull
  public final AppCompatImageView loginSp;

  @NonNull
  public final LottieAnimationView cd;

  @NonNull
  public final SmartRefreshLayout swipRefresh;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView doubleTipsTv;

  @NonNull
  public final ConstraintLayout tipsLayout;

  @NonNull
  public final CountDownTextView inviteGuyCountDownView;

  @NonNull
  public final AppCompatTextView redPackageTipsTitle;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final AppCompatImageView progressBg;

  /**
   * Typed as ViewPager2 despite its name. Its adapter is a RecyclerView.Adapter set through
   * ViewPager2, not through a RecyclerView.
   */
  @NonNull
  public final ViewPager2 recycleView;

  @NonNull
  public final ConstraintLayout redPackageLoginLayout;

  @NonNull
  public final AppCompatTextView redPackageTipsTv;

  @NonNull
  public final ConstraintLayout rulerLayout;

  @NonNull
  public final AppCompatTextView signTv;

  @NonNull
  public final AppCompatTextView redPackageTv;

  @NonNull
  public final ProgressBar redPackageWatchBar;

  @NonNull
  public final AppCompatImageView redPackageWatchImg;

  @NonNull
  public final View ruler;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final AppCompatTextView tipsTv;

  @NonNull
  public final AppCompatTextView tvRuler;

  @NonNull
  public final AppCompatImageView rulerTvHelp;

  @NonNull
  public final ConstraintLayout signLayout;

  @NonNull
  public final AppCompatImageView signTvTitle;

  @NonNull
  public final AppCompatImageView redPackageImg1;

  @NonNull
  public final AppCompatImageView redPackageImg;

  @NonNull
  public final ConstraintLayout signTvLayout;

  @NonNull
  public final View signDivider;

  @NonNull
  public final ConstraintLayout redPackageSignLayout;

  @NonNull
  public final AppCompatImageView signImg;

  /**
   * There are 45 positional parameters, most of them AppCompatTextView, AppCompatImageView or
   * ConstraintLayout. Two swapped arguments of the same type compile and silently bind the wrong
   * view, so callers must keep this exact order.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomAnswerRightSnackBarBinding answerRightSnackBar,
      @NonNull ConstraintLayout bannerLayout, @NonNull AppCompatTextView bannerTilte,
      @NonNull ConstraintLayout cashLayout, @NonNull AppCompatTextView cashTv,
      @NonNull AppCompatTextView cashTipsTv,
      @NonNull LayoutCustomDoubleAwardSnackBarBinding customDoubleAwardSnackBar,
      @NonNull AppCompatTextView dailyTipsTitle, @NonNull AppCompatTextView goldTv,
      @NonNull ConstraintLayout inviteGuyLayout, @NonNull AppCompatImageView loginSp,
      @NonNull LottieAnimationView cd, @NonNull ConstraintLayout refreshContainer,
      @NonNull SmartRefreshLayout swipRefresh, @NonNull View divider,
      @NonNull AppCompatTextView doubleTipsTv, @NonNull ConstraintLayout tipsLayout,
      @NonNull CountDownTextView inviteGuyCountDownView, @NonNull AppCompatImageView doubleIv,
      @NonNull AppCompatTextView redPackageTipsTitle, @NonNull ProgressBar pbProgress,
      @NonNull AppCompatImageView progressBg, @NonNull ViewPager2 recycleView,
      @NonNull ConstraintLayout redPackageLoginLayout,
      @NonNull AppCompatTextView redPackageTipsTv, @NonNull ConstraintLayout rulerLayout,
      @NonNull AppCompatTextView signTv, @NonNull AppCompatTextView redPackageTv,
      @NonNull ProgressBar redPackageWatchBar, @NonNull AppCompatImageView redPackageWatchImg,
      @NonNull View ruler, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout linearContainer, @NonNull AppCompatTextView tipsTv,
      @NonNull AppCompatTextView tvRuler, @NonNull AppCompatImageView rulerTvHelp,
      @NonNull ConstraintLayout signLayout, @NonNull AppCompatImageView signTvTitle,
      @NonNull AppCompatImageView redPackageImg1, @NonNull AppCompatImageView redPackageImg,
      @NonNull ConstraintLayout signTvLayout, @NonNull View signDivider,
      @NonNull ConstraintLayout redPackageSignLayout, @NonNull AppCompatImageView signImg,
      @NonNull AppCompatImageView doubleiv1) {
    // Each field is final and assigned once here, so the references never change for the life of
    // the binding.
    this.rootView = rootView;
    this.answerRightSnackBar = answerRightSnackBar;
    this.bannerLayout = bannerLayout;
    this.bannerTilte = bannerTilte;
    this.cashTv = cashTv;
    this.cashTipsTv = cashTipsTv;
    this.customDoubleAwardSnackBar = customDoubleAwardSnackBar;
    this.dailyTipsTitle = dailyTipsTitle;
    this.goldTv = goldTv;
    this.inviteGuyLayout = inviteGuyLayout;
    this.loginSp = loginSp;
    this.cd = cd;
    this.swipRefresh = swipRefresh;
    this.divider = divider;
    this.doubleTipsTv = doubleTipsTv;
    this.tipsLayout = tipsLayout;
    this.inviteGuyCountDownView = inviteGuyCountDownView;
    this.redPackageTipsTitle = redPackageTipsTitle;
    this.pbProgress = pbProgress;
    this.progressBg = progressBg;
    this.recycleView = recycleView;
    this.redPackageLoginLayout = redPackageLoginLayout;
    this.redPackageTipsTv = redPackageTipsTv;
    this.rulerLayout = rulerLayout;
    this.signTv = signTv;
    this.redPackageTv = redPackageTv;
    this.redPackageWatchBar = redPackageWatchBar;
    this.redPackageWatchImg = redPackageWatchImg;
    this.ruler = ruler;
    this.frameContainer = frameContainer;
    this.linearContainer = linearContainer;
    this.tipsTv = tipsTv;
    this.tvRuler = tvRuler;
    this.rulerTvHelp = rulerTvHelp;
    this.signLayout = signLayout;
    this.signTvTitle = signTvTitle;
    this.redPackageImg1 = redPackageImg1;
    this.redPackageImg = redPackageImg;
    this.signTvLayout = signTvLayout;
    this.signDivider = signDivider;
    this.redPackageSignLayout = redPackageSignLayout;
    this.signImg = signImg;
  }

  /**
   * Returns the same ConstraintLayout that was passed as rootView. This is the view to attach.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
