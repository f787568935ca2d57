/*
 * Gives typed access to the activity_settings view tree under a LinearLayout root: a title bar
 * FrameLayout, a back ImageView, seven TextViews and two Switches. inflate builds the tree without
 * attaching during inflation, attaches it afterwards if asked, then calls bind. bind checks all
 * eleven children in a fixed order and either hands the full set to the private constructor or
 * throws naming the first id it could not find.
 */
package com.melnetec.qmssl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnetec.asxld.R;

/**
 * Typed references to the views of the activity_settings layout.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the covariant LinearLayout return type spares callers a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView settingUserId;

  @NonNull
  public final TextView settingUserNickname;

  @NonNull
  public final TextView settingsUserAgreement;

  @NonNull
  public final TextView settingsUserExit;

  @NonNull
  public final TextView settingsUserFeedback;

  @NonNull
  public final TextView settingsUserHalt;

  /**
   * Typed as android.widget.Switch, so bind's generic lookup casts to that class; a view of
   * another class under this id throws ClassCastException.
   */
  @NonNull
  public final Switch settingsUserMusicSwitch;

  @NonNull
  public final TextView settingsUserPrivacyPolicy;

  @NonNull
  public final Switch settingsUserSoundEffectSwitch;

  @NonNull
  public final FrameLayout titleBarLayout;

  /**
   * Private: instances exist only after bind has found every child, so none of the public fields
   * is null.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView settingUserId,
      @NonNull TextView settingUserNickname,
      @NonNull TextView settingsUserAgreement,
      @NonNull TextView settingsUserExit,
      @NonNull TextView settingsUserFeedback,
      @NonNull TextView settingsUserHalt,
      @NonNull Switch settingsUserMusicSwitch,
      @NonNull TextView settingsUserPrivacyPolicy,
      @NonNull Switch settingsUserSoundEffectSwitch,
      @NonNull FrameLayout titleBarLayout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.settingUserId = settingUserId;
    this.settingUserNickname = settingUserNickname;
    this.settingsUserAgreement = settingsUserAgreement;
    this.settingsUserExit = settingsUserExit;
    this.settingsUserFeedback = settingsUserFeedback;
    this.settingsUserHalt = settingsUserHalt;
    this.settingsUserMusicSwitch = settingsUserMusicSwitch;
    this.settingsUserPrivacyPolicy = settingsUserPrivacyPolicy;
    this.settingsUserSoundEffectSwitch = settingsUserSoundEffectSwitch;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the result is a detached tree whose root has
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView separately keeps the inflated root as
    // the return value, which bind needs; with true the inflater would return parent instead.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is updated before each lookup, so after a break it holds the id of the absent child. If
    // iv_back exists but setting_user_id does not, the exception names setting_user_id and no
    // later id is searched; when several are absent, only the earliest in this order is reported.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.setting_user_id;
      TextView settingUserId = rootView.findViewById(id);
      if (settingUserId == null) {
        break missingId;
      }

      id = R.id.setting_user_nickname;
      TextView settingUserNickname = rootView.findViewById(id);
      if (settingUserNickname == null) {
        break missingId;
      }

      id = R.id.settings_user_agreement;
      TextView settingsUserAgreement = rootView.findViewById(id);
      if (settingsUserAgreement == null) {
        break missingId;
      }

      id = R.id.settings_user_exit;
      TextView settingsUserExit = rootView.findViewById(id);
      if (settingsUserExit == null) {
        break missingId;
      }

      id = R.id.settings_user_feedback;
      TextView settingsUserFeedback = rootView.findViewById(id);
      if (settingsUserFeedback == null) {
        break missingId;
      }

      id = R.id.settings_user_halt;
      TextView settingsUserHalt = rootView.findViewById(id);
      if (settingsUserHalt == null) {
        break missingId;
      }

      id = R.id.settings_user_music_switch;
      Switch settingsUserMusicSwitch = rootView.findViewById(id);
      if (settingsUserMusicSwitch == null) {
        break missingId;
      }

      id = R.id.settings_user_privacy_policy;
      TextView settingsUserPrivacyPolicy = rootView.findViewById(id);
      if (settingsUserPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.settings_user_sound_effect_switch;
      Switch settingsUserSoundEffectSwitch = rootView.findViewById(id);
      if (settingsUserSoundEffectSwitch == null) {
        break missingId;
      }

      // Last check; once the title bar container is found the method can only go on to construct
      // the binding.
      id = R.id.title_bar_layout;
      FrameLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      // The root is not looked up by id but cast, so a root that is not a LinearLayout throws
      // ClassCastException after all lookups have passed.
      return new ActivitySettingsBinding((LinearLayout) rootView,
          ivBack,
          settingUserId,
          settingUserNickname,
          settingsUserAgreement,
          settingsUserExit,
          settingsUserFeedback,
          settingsUserHalt,
          settingsUserMusicSwitch,
          settingsUserPrivacyPolicy,
          settingsUserSoundEffectSwitch,
          titleBarLayout);
    }
    // getResourceName turns the numeric id captured before the break into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying that name, so bind never returns a binding with
    // a null child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
