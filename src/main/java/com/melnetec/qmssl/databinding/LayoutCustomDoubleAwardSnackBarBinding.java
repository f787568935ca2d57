package com.melnetec.qmssl.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Has no bind or inflate, so the caller supplies every view. Only the root and the
 * customDoubleAwardSnackBar container are kept as fields.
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
