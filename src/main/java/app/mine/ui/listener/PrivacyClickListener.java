/*
 * Click listener for MineFragment that opens HtmlWebActivity with a fixed title and the address of
 * the privacy protocol page.
 */
package app.mine.ui.listener;

import android.content.Context;
import android.view.View;

import com.melnetec.qmssl.module.html.ui.HtmlWebActivity;
import com.melnetec.qmssl.module.mine.ui.MineFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public PrivacyClickListener(MineFragment mineFragment) {
    this.fragment = mineFragment;
  }

  @Override
  public final void onClick(View view) {
    MineFragment mineFragment = this.fragment;
    Intrinsics.checkNotNullParameter(mineFragment, "this$0");
    // requireContext throws IllegalStateException when the fragment is not attached, so a click
    // after detach fails here before any page opens.
    Context requireContext = mineFragment.requireContext();
    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
    HtmlWebActivity.start(requireContext, "隐私协议", "https://www.sample-host.example/protocol/white/privacy");
  }
}
