/*
 * Gives typed access to the activity_splash view tree, whose root is a FrameLayout rather than a
 * LinearLayout. Under it sit a FrameLayout for ads, five LinearLayouts, three TextViews, a
 * ProgressBar and a CheckBox. inflate creates the tree, attaches it only if asked, and hands it to
 * bind. bind confirms that all eleven children exist in a fixed order and constructs the binding,
 * or throws naming the first id that was absent.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the activity_splash layout.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * A FrameLayout here, so getRoot's covariant return and the cast in bind both use FrameLayout; a
   * layout whose root is another class fails in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout layoutLoginPrivacyPolicy;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView splashError;

  @NonNull
  public final ProgressBar splashProgressBar;

  @NonNull
  public final LinearLayout splashProgressLl;

  @NonNull
  public final TextView splashProgressTv;

  /**
   * Typed as LinearLayout, so the view under tv_agree must be a LinearLayout or a subclass, or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout tvAgree;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final CheckBox wechatLogin;

  /**
   * Private and called only from bind once all eleven lookups have returned views.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer,
      @NonNull LinearLayout layoutLoginPrivacyPolicy,
      @NonNull LinearLayout loginLayout,
      @NonNull LinearLayout progressLayout,
      @NonNull TextView splashError,
      @NonNull ProgressBar splashProgressBar,
      @NonNull LinearLayout splashProgressLl,
      @NonNull TextView splashProgressTv,
      @NonNull LinearLayout tvAgree,
      @NonNull TextView tvProtocol,
      @NonNull CheckBox wechatLogin) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.layoutLoginPrivacyPolicy = layoutLoginPrivacyPolicy;
    this.loginLayout = loginLayout;
    this.progressLayout = progressLayout;
    this.splashError = splashError;
    this.splashProgressBar = splashProgressBar;
    this.splashProgressLl = splashProgressLl;
    this.splashProgressTv = splashProgressTv;
    this.tvAgree = tvAgree;
    this.tvProtocol = tvProtocol;
    this.wechatLogin = wechatLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the tree is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; with attachToParent
    // true it must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block lets each failed lookup exit with one break while id still holds the id
    // being searched; a tree lacking progress_layout leaves id at R.id.progress_layout, the three
    // views already found are dropped, and the remaining seven ids are not searched.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.layout_login_privacy_policy;
      LinearLayout layoutLoginPrivacyPolicy = rootView.findViewById(id);
      if (layoutLoginPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.splash_error;
      TextView splashError = rootView.findViewById(id);
      if (splashError == null) {
        break missingId;
      }

      id = R.id.splash_progress_bar;
      ProgressBar splashProgressBar = rootView.findViewById(id);
      if (splashProgressBar == null) {
        break missingId;
      }

      id = R.id.splash_progress_ll;
      LinearLayout splashProgressLl = rootView.findViewById(id);
      if (splashProgressLl == null) {
        break missingId;
      }

      id = R.id.splash_progress_tv;
      TextView splashProgressTv = rootView.findViewById(id);
      if (splashProgressTv == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      LinearLayout tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      CheckBox wechatLogin = rootView.findViewById(id);
      if (wechatLogin == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast to FrameLayout to match the
      // field.
      return new ActivitySplashBinding((FrameLayout) rootView,
          adContainer,
          layoutLoginPrivacyPolicy,
          loginLayout,
          progressLayout,
          splashError,
          splashProgressBar,
          splashProgressLl,
          splashProgressTv,
          tvAgree,
          tvProtocol,
          wechatLogin);
    }
    // Resolves the id captured before the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
