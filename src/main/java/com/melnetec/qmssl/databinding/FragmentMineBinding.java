/*
 * Gives typed access to the fragment_mine view tree: a LinearLayout root with three TextViews.
 * inflate builds the tree, attaches it only when asked, and passes it to bind. bind looks up the
 * three children in order and returns a binding only if all exist, otherwise throwing a
 * NullPointerException that names the first absent id.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the fragment_mine layout.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView minePrivacyPolicy;

  @NonNull
  public final TextView mineUserAgreement;

  @NonNull
  public final TextView mineWxLogin;

  /**
   * Private, so the only way to get an instance is through bind's checked path.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView minePrivacyPolicy,
      @NonNull TextView mineUserAgreement,
      @NonNull TextView mineWxLogin) {
    this.rootView = rootView;
    this.minePrivacyPolicy = minePrivacyPolicy;
    this.mineUserAgreement = mineUserAgreement;
    this.mineWxLogin = mineWxLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), leaving the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the fragment_mine root for bind; parent, if
    // any, only contributes layout params until the addView below, which needs it non-null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With mine_privacy_policy present but mine_user_agreement absent, id holds
    // R.id.mine_user_agreement when the break leaves the block, and the third id is never
    // searched.
    missingId: {
      id = R.id.mine_privacy_policy;
      TextView minePrivacyPolicy = rootView.findViewById(id);
      if (minePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.mine_user_agreement;
      TextView mineUserAgreement = rootView.findViewById(id);
      if (mineUserAgreement == null) {
        break missingId;
      }

      id = R.id.mine_wx_login;
      TextView mineWxLogin = rootView.findViewById(id);
      if (mineWxLogin == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root class throws ClassCastException here.
      return new FragmentMineBinding((LinearLayout) rootView,
          minePrivacyPolicy,
          mineUserAgreement,
          mineWxLogin);
    }
    // Converts the captured id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
