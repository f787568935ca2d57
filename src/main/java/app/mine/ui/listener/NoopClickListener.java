/*
 * Shared singleton click listener whose onClick ignores the clicked view and only reads
 * MineFragment.DEFAULT_VALUE into a local.
 */
package app.mine.ui.listener;

import android.view.View;

import com.melnetec.qmssl.module.mine.ui.MineFragment;

public final class NoopClickListener implements View.OnClickListener {
  public static final NoopClickListener INSTANCE = new NoopClickListener();

  @Override
  public final void onClick(View view) {
    int defaultValue = MineFragment.DEFAULT_VALUE;
  }
}
