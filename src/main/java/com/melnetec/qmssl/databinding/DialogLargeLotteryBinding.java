/*
 * Gives typed access to the dialog_large_lottery layout: a LinearLayout root with a close
 * ImageView and a RecyclerView. inflate creates the tree, attaches it on request, and hands it to
 * bind. bind verifies both children in order and returns a binding only when both exist, otherwise
 * throwing a NullPointerException that names the absent id.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the dialog_large_lottery layout.
 */
public final class DialogLargeLotteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCloseBtn;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Private, so a binding is made only by bind after both children are found.
   */
  private DialogLargeLotteryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCloseBtn,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.imgCloseBtn = imgCloseBtn;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLargeLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), leaving the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLargeLotteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false here with attaching afterwards keeps the returned view the inflated root, which is
    // what bind must receive; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_large_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLargeLotteryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If imgCloseBtn is absent the break fires with id still set to it and recycleView is never
    // searched, so the message names imgCloseBtn; if only recycleView is absent, the message names
    // recycleView.
    missingId: {
      id = R.id.imgCloseBtn;
      ImageView imgCloseBtn = rootView.findViewById(id);
      if (imgCloseBtn == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root class throws ClassCastException here.
      return new DialogLargeLotteryBinding((LinearLayout) rootView,
          imgCloseBtn,
          recycleView);
    }
    // Turns the captured id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
