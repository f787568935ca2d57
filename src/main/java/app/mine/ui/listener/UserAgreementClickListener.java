/*
 * Click listener for MineFragment that opens HtmlWebActivity with a fixed title and the address of
 * the user agreement page.
 */
package app.mine.ui.listener;

import android.content.Context;
import android.view.View;

import com.melnetec.qmssl.module.html.ui.HtmlWebActivity;
import com.melnetec.qmssl.module.mine.ui.MineFragment;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgreementClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public UserAgreementClickListener(MineFragment mineFragment) {
    this.fragment = mineFragment;
  }

  @Override
  public final void onClick(View view) {
    MineFragment mineFragment = this.fragment;
    Intrinsics.checkNotNullParameter(mineFragment, "this$0");
    // requireContext throws IllegalStateException when the fragment is detached, so the activity
    // only starts while the fragment is attached.
    Context requireContext = mineFragment.requireContext();
    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
    HtmlWebActivity.start(requireContext, "用户协议", "https://www.sample-host.example/protocol/white/user");
  }
}
