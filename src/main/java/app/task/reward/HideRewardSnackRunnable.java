package app.task.reward;

import com.melnetec.qmssl.module.task.ui.TaskFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HideRewardSnackRunnable implements Runnable {
  public final TaskFragment fragment;

  public HideRewardSnackRunnable(TaskFragment taskFragment) {
    this.fragment = taskFragment;
  }

  @Override
  public final void run() {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // The binding is cast to FragmentTaskBinding, so the fragment's binding must be that type.
    // EMPTY_CODE is View.GONE, which also frees the layout space.
    fragment.getBinding().emptyLayout.setVisibility(TaskFragment.EMPTY_CODE);
  }
}
