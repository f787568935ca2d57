package com.melnetec.qmssl.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Binds the double-award snack bar (layout_custom_double_award_snack_bar), which a parent layout
 * includes. Only the root and the customDoubleAwardSnackBar container are kept as fields.
 */
public final class LayoutCustomDoubleAwardSnackBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout customDoubleAwardSnackBar;

  public LayoutCustomDoubleAwardSnackBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout customDoubleAwardSnackBar, @NonNull AppCompatTextView doubleTips,
      @NonNull AppCompatTextView doubleTips1, @NonNull AppCompatTextView doubleTips2,
      @NonNull AppCompatImageView doubleTipsIv) {
    this.rootView = rootView;
    this.customDoubleAwardSnackBar = customDoubleAwardSnackBar;
  }

  /**
   * rootView is the included layout's root, a RelativeLayout; the same view is the
   * customDoubleAwardSnackBar container.
   */
  @NonNull
  public static LayoutCustomDoubleAwardSnackBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      RelativeLayout customDoubleAwardSnackBar = (RelativeLayout) rootView;

      id = R.id.double_tips;
      AppCompatTextView doubleTips = rootView.findViewById(id);
      if (doubleTips == null) {
        break missingId;
      }

      id = R.id.double_tips1;
      AppCompatTextView doubleTips1 = rootView.findViewById(id);
      if (doubleTips1 == null) {
        break missingId;
      }

      id = R.id.double_tips2;
      AppCompatTextView doubleTips2 = rootView.findViewById(id);
      if (doubleTips2 == null) {
        break missingId;
      }

      id = R.id.double_tips_iv;
      AppCompatImageView doubleTipsIv = rootView.findViewById(id);
      if (doubleTipsIv == null) {
        break missingId;
      }

      return new LayoutCustomDoubleAwardSnackBarBinding(customDoubleAwardSnackBar,
          customDoubleAwardSnackBar, doubleTips, doubleTips1, doubleTips2, doubleTipsIv);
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
