/*
 * Implements ViewBinding with only getRoot, which returns null; no views are looked up.
 */
package com.melnetec.qmssl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogWithdrawFailureBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
