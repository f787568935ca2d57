/*
 * Holds the root LinearLayout of the activity_feedback layout with a close ImageView and a
 * WebView. inflate creates the tree, attaches it only on request, and hands it to bind, which
 * finds both children by id and passes them to the private constructor as found.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the activity_feedback layout.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView feedbackClose;

  @NonNull
  public final WebView feedbackWeb;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView feedbackClose, @NonNull WebView feedbackWeb) {
    this.rootView = rootView;
    this.feedbackClose = feedbackClose;
    this.feedbackWeb = feedbackWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false keeps the inflated root as the returned view; parent contributes layout
    // params only, and addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout and the second lookup to WebView; a view of another class
    // at either place throws ClassCastException.
    return new ActivityFeedbackBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.feedback_close),
        rootView.findViewById(R.id.feedback_web));
  }
}
