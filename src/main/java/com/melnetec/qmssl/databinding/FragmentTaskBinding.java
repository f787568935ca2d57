/*
 * Binds the fragment_task layout. inflate inflates it with no parent and passes the root to bind,
 * which looks up each child by id and hands them to the constructor in parameter order. The
 * answer_right_snack_bar include is wrapped in LayoutCustomAnswerRightSnackBarBinding, whose bind
 * throws NullPointerException when one of its three children is missing. getRoot returns the
 * ConstraintLayout root as a plain View.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

import com.airbnb.lottie.LottieAnimationView;

public final class FragmentTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView pointsWaitReceive;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final AppCompatTextView emptyText;

  /**
   * Plain View type, so any view class at lottie_line is accepted by bind.
   */
  @NonNull
  public final View lottieLine;

  @NonNull
  public final AppCompatTextView tipsText;

  @NonNull
  public final LinearLayout ly01;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * bind casts the view at lottie to LottieAnimationView, so the layout must declare that class
   * under this id.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ConstraintLayout meanEmpty;

  /**
   * A nested binding whose root is the view found under answer_right_snack_bar; that root also
   * serves as its answerRightSnackBar container.
   */
  @NonNull
  public final LayoutCustomAnswerRightSnackBarBinding answerRightSnackBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Plain View type, so any view class at view_line is accepted.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ConstraintLayout head;

  @NonNull
  public final AppCompatTextView refreshText;

  /**
   * Eighteen parameters in a fixed order that bind follows, with myPoints second. Several
   * neighbours share AppCompatTextView or ConstraintLayout, so swapping two arguments compiles and
   * binds the wrong view.
   */
  public FragmentTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView myPoints, @NonNull AppCompatTextView pointsWaitReceive,
      @NonNull ConstraintLayout emptyLayout, @NonNull AppCompatTextView emptyText,
      @NonNull View lottieLine, @NonNull AppCompatTextView tipsText, @NonNull LinearLayout ly01,
      @NonNull LinearLayout tabContainer, @NonNull LottieAnimationView lottie,
      @NonNull FrameLayout bannerContainer, @NonNull ConstraintLayout meanEmpty,
      @NonNull LayoutCustomAnswerRightSnackBarBinding answerRightSnackBar,
      @NonNull RecyclerView recyclerView, @NonNull View viewLine,
      @NonNull AppCompatImageView imgBack, @NonNull ConstraintLayout head,
      @NonNull AppCompatTextView refreshText) {
    this.rootView = rootView;
    this.pointsWaitReceive = pointsWaitReceive;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.lottieLine = lottieLine;
    this.tipsText = tipsText;
    this.ly01 = ly01;
    this.tabContainer = tabContainer;
    this.lottie = lottie;
    this.bannerContainer = bannerContainer;
    this.meanEmpty = meanEmpty;
    this.answerRightSnackBar = answerRightSnackBar;
    this.recyclerView = recyclerView;
    this.viewLine = viewLine;
    this.imgBack = imgBack;
    this.head = head;
    this.refreshText = refreshText;
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the returned root is detached, and the caller
    // must add it to a container.
    return bind(inflater.inflate(R.layout.fragment_task, null, false));
  }

  @NonNull
  public static FragmentTaskBinding bind(@NonNull View rootView) {
    // Casts the root to ConstraintLayout and each child to its parameter type through
    // findViewById's generic return; a type mismatch throws ClassCastException. The view found
    // under answer_right_snack_bar is passed whole to the nested bind, which treats it as that
    // layout's root.
    return new FragmentTaskBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.my_points), rootView.findViewById(R.id.points_wait_receive),
        rootView.findViewById(R.id.empty_layout), rootView.findViewById(R.id.empty_text),
        rootView.findViewById(R.id.lottie_line), rootView.findViewById(R.id.tips_text),
        rootView.findViewById(R.id.ly01), rootView.findViewById(R.id.tab_container),
        rootView.findViewById(R.id.lottie), rootView.findViewById(R.id.banner_container),
        rootView.findViewById(R.id.mean_empty),
        LayoutCustomAnswerRightSnackBarBinding.bind(rootView.findViewById(R.id.answer_right_snack_bar)),
        rootView.findViewById(R.id.recycler_view), rootView.findViewById(R.id.view_line),
        rootView.findViewById(R.id.img_back), rootView.findViewById(R.id.head),
        rootView.findViewById(R.id.refresh_text));
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout root typed only as View, so callers must cast to use
    // layout-specific methods.
    return rootView;
  }
}
