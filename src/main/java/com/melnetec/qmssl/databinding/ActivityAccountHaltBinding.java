/*
 * Holds the root LinearLayout of the activity_account_halt layout together with a close ImageView
 * and two TextViews. inflate creates the tree, attaches it to a parent only when asked, and passes
 * it to bind. bind looks up the three children by id under that root and hands them to the private
 * constructor as found. getRoot then returns the root for the caller to install.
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
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the activity_account_halt layout.
 */
public final class ActivityAccountHaltBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView accountHaltClose;

  @NonNull
  public final TextView accountHaltConfirm;

  @NonNull
  public final TextView accountHaltCancel;

  /**
   * Private, so instances come only from bind; all fields are final and fixed for the binding's
   * life.
   */
  private ActivityAccountHaltBinding(@NonNull LinearLayout rootView, @NonNull ImageView accountHaltClose, @NonNull TextView accountHaltConfirm, @NonNull TextView accountHaltCancel) {
    this.rootView = rootView;
    this.accountHaltClose = accountHaltClose;
    this.accountHaltConfirm = accountHaltConfirm;
    this.accountHaltCancel = accountHaltCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountHaltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountHaltBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed so the inflater returns the inflated root rather than parent; parent only
    // supplies layout params here, and the addView below attaches it, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_halt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountHaltBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a LinearLayout, else ClassCastException; each
    // generic findViewById result is cast to the matching constructor parameter type.
    return new ActivityAccountHaltBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.account_halt_close),
        rootView.findViewById(R.id.account_halt_confirm),
        rootView.findViewById(R.id.account_halt_cancel));
  }
}
