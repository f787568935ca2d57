/*
 * Builds typed access to the activity_main view tree: a LinearLayout root with a bottom
 * LinearLayout, home, mine and task tabs each made of a ConstraintLayout, an ImageView and a
 * TextView, a pager, one more TextView and a Lottie animation view. inflate creates the tree
 * without attaching it during inflation, attaches it afterwards if asked, then calls bind. bind
 * looks up all thirteen children in a fixed order, stops at the first one not found and throws
 * naming it; only a complete set reaches the private constructor.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.asxld.R;
import com.melnetec.qmssl.widget.SlidableViewPager;

/**
 * Typed references to the views of the activity_main layout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which satisfies ViewBinding with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomCl;

  @NonNull
  public final ConstraintLayout homeTabCl;

  @NonNull
  public final ImageView homeTabIv;

  @NonNull
  public final TextView homeTabTv;

  @NonNull
  public final TextView mainTaskTabReceiveTv;

  @NonNull
  public final SlidableViewPager mainVp;

  @NonNull
  public final ConstraintLayout mineTabCl;

  @NonNull
  public final ImageView mineTabIv;

  @NonNull
  public final TextView mineTabTv;

  @NonNull
  public final ConstraintLayout taskTabCl;

  @NonNull
  public final ImageView taskTabIv;

  @NonNull
  public final LottieAnimationView taskTabLottie;

  @NonNull
  public final TextView taskTabTv;

  /**
   * Only bind calls this, after every argument has been found non-null, so none of the public
   * fields is null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomCl,
      @NonNull ConstraintLayout homeTabCl,
      @NonNull ImageView homeTabIv,
      @NonNull TextView homeTabTv,
      @NonNull TextView mainTaskTabReceiveTv,
      @NonNull SlidableViewPager mainVp,
      @NonNull ConstraintLayout mineTabCl,
      @NonNull ImageView mineTabIv,
      @NonNull TextView mineTabTv,
      @NonNull ConstraintLayout taskTabCl,
      @NonNull ImageView taskTabIv,
      @NonNull LottieAnimationView taskTabLottie,
      @NonNull TextView taskTabTv) {
    this.rootView = rootView;
    this.bottomCl = bottomCl;
    this.homeTabCl = homeTabCl;
    this.homeTabIv = homeTabIv;
    this.homeTabTv = homeTabTv;
    this.mainTaskTabReceiveTv = mainTaskTabReceiveTv;
    this.mainVp = mainVp;
    this.mineTabCl = mineTabCl;
    this.mineTabIv = mineTabIv;
    this.mineTabTv = mineTabTv;
    this.taskTabCl = taskTabCl;
    this.taskTabIv = taskTabIv;
    this.taskTabLottie = taskTabLottie;
    this.taskTabTv = taskTabTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root gets no layout params from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed regardless of attachToParent so the inflater uses parent only for layout
    // params and returns the activity_main root; the explicit addView then attaches, and throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown while the root
    // already sits in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break jumps past the
    // block with id still naming that view. Lookups run in the order written: with bottom_cl
    // present and home_tab_cl absent, the break comes on the second step, the message names
    // home_tab_cl, and the later eleven ids are never searched.
    missingId: {
      // findViewById is generic, so the assignment casts to the declared type; a view with this id
      // but another class throws ClassCastException instead of taking the missing-id path.
      id = R.id.bottom_cl;
      LinearLayout bottomCl = rootView.findViewById(id);
      if (bottomCl == null) {
        break missingId;
      }

      id = R.id.home_tab_cl;
      ConstraintLayout homeTabCl = rootView.findViewById(id);
      if (homeTabCl == null) {
        break missingId;
      }

      id = R.id.home_tab_iv;
      ImageView homeTabIv = rootView.findViewById(id);
      if (homeTabIv == null) {
        break missingId;
      }

      id = R.id.home_tab_tv;
      TextView homeTabTv = rootView.findViewById(id);
      if (homeTabTv == null) {
        break missingId;
      }

      id = R.id.main_task_tab_receive_tv;
      TextView mainTaskTabReceiveTv = rootView.findViewById(id);
      if (mainTaskTabReceiveTv == null) {
        break missingId;
      }

      id = R.id.main_vp;
      SlidableViewPager mainVp = rootView.findViewById(id);
      if (mainVp == null) {
        break missingId;
      }

      id = R.id.mine_tab_cl;
      ConstraintLayout mineTabCl = rootView.findViewById(id);
      if (mineTabCl == null) {
        break missingId;
      }

      id = R.id.mine_tab_iv;
      ImageView mineTabIv = rootView.findViewById(id);
      if (mineTabIv == null) {
        break missingId;
      }

      id = R.id.mine_tab_tv;
      TextView mineTabTv = rootView.findViewById(id);
      if (mineTabTv == null) {
        break missingId;
      }

      id = R.id.task_tab_cl;
      ConstraintLayout taskTabCl = rootView.findViewById(id);
      if (taskTabCl == null) {
        break missingId;
      }

      id = R.id.task_tab_iv;
      ImageView taskTabIv = rootView.findViewById(id);
      if (taskTabIv == null) {
        break missingId;
      }

      id = R.id.task_tab_lottie;
      LottieAnimationView taskTabLottie = rootView.findViewById(id);
      if (taskTabLottie == null) {
        break missingId;
      }

      id = R.id.task_tab_tv;
      TextView taskTabTv = rootView.findViewById(id);
      if (taskTabTv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast to LinearLayout, so a
      // root of another class fails here even though every child was found.
      return new ActivityMainBinding((LinearLayout) rootView,
          bottomCl,
          homeTabCl,
          homeTabIv,
          homeTabTv,
          mainTaskTabReceiveTv,
          mainVp,
          mineTabCl,
          mineTabIv,
          mineTabTv,
          taskTabCl,
          taskTabIv,
          taskTabLottie,
          taskTabTv);
    }
    // Only the break path gets here; the numeric id is turned into its resource name so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means bind and inflate yield either a complete binding
    // or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
