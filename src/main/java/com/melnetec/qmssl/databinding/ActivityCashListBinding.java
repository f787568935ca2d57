/*
 * Holds the root LinearLayout of the activity_cash_list layout with a back ImageView, an
 * empty-state TextView and a RecyclerView. inflate builds the tree, optionally attaches it, and
 * calls bind. bind finds the three children by id under the root and passes them to the private
 * constructor as found. getRoot returns the root, typed as LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the activity_cash_list layout.
 */
public final class ActivityCashListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cashListBack;

  @NonNull
  public final TextView cashListEmpty;

  @NonNull
  public final RecyclerView cashListRecycler;

  /**
   * Only bind calls this, so every instance wraps one inflated or supplied tree.
   */
  private ActivityCashListBinding(@NonNull LinearLayout rootView, @NonNull ImageView cashListBack, @NonNull TextView cashListEmpty, @NonNull RecyclerView cashListRecycler) {
    this.rootView = rootView;
    this.cashListBack = cashListBack;
    this.cashListEmpty = cashListEmpty;
    this.cashListRecycler = cashListRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCashListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree comes back detached, with no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCashListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the return value is the inflated root that bind needs; attaching,
    // if requested, happens explicitly next and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_cash_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCashListBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for this cast; the RecyclerView lookup casts to
    // RecyclerView, so a view of another class under that id throws ClassCastException.
    return new ActivityCashListBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.cash_list_back),
        rootView.findViewById(R.id.cash_list_empty),
        rootView.findViewById(R.id.cash_list_recycler));
  }
}
