/*
 * Binds the answer-right snack bar layout, which a parent layout includes. bind takes that
 * included root, checks that its three child views exist, and builds the binding; if one is
 * missing, it throws NullPointerException with that id's name. The root doubles as the
 * answerRightSnackBar container, and the constructor also looks up snack_layout under it.
 */
package com.melnetec.qmssl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

public final class LayoutCustomAnswerRightSnackBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerRightSnackBar;

  @NonNull
  public final View snackLayout;

  /**
   * Takes the root and container separately, though bind passes the same view for both. The three
   * child views are accepted so bind can require them, and no field holds them.
   */
  public LayoutCustomAnswerRightSnackBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerRightSnackBar,
      @NonNull AppCompatTextView snackAnswerRightMoneyTv,
      @NonNull AppCompatImageView snackAnswerRightRedPackageIv,
      @NonNull AppCompatTextView snackAnswerRightTv) {
    this.rootView = rootView;
    this.answerRightSnackBar = answerRightSnackBar;
    // Looked up at construction from the root passed in, outside bind's checked sequence of ids.
    this.snackLayout = rootView.findViewById(R.id.snack_layout);
  }

  @NonNull
  public static LayoutCustomAnswerRightSnackBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The included layout's root is itself the container, so rootView and answerRightSnackBar
      // end up as the same object; the cast requires that root to be a ConstraintLayout.
      ConstraintLayout answerRightSnackBar = (ConstraintLayout) rootView;

      // If the money text is found but snack_answer_right_red_package_iv is not, id holds that
      // second id at the break, and the thrown message names it.
      id = R.id.snack_answer_right_money_tv;
      AppCompatTextView snackAnswerRightMoneyTv = (AppCompatTextView) rootView.findViewById(id);
      if (snackAnswerRightMoneyTv == null) {
        break missingId;
      }

      id = R.id.snack_answer_right_red_package_iv;
      AppCompatImageView snackAnswerRightRedPackageIv = (AppCompatImageView) rootView.findViewById(id);
      if (snackAnswerRightRedPackageIv == null) {
        break missingId;
      }

      id = R.id.snack_answer_right_tv;
      AppCompatTextView snackAnswerRightTv = (AppCompatTextView) rootView.findViewById(id);
      if (snackAnswerRightTv == null) {
        break missingId;
      }

      return new LayoutCustomAnswerRightSnackBarBinding(answerRightSnackBar,
          answerRightSnackBar, snackAnswerRightMoneyTv, snackAnswerRightRedPackageIv,
          snackAnswerRightTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
