package app.task.reward;

import com.melnetec.qmssl.databinding.FragmentTaskBinding;
import com.melnetec.qmssl.module.base.BaseFragment;
import com.melnetec.qmssl.module.task.ui.TaskFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HideRewardSnackRunnable implements Runnable {
  public final TaskFragment fragment;

  public HideRewardSnackRunnable(TaskFragment taskFragment) {
    this.fragment = taskFragment;
  }

  @Override
  public final void run() {
    BaseFragment baseFragment = this.fragment;
    Intrinsics.checkNotNullParameter(baseFragment, "this$0");
    // The binding is cast to FragmentTaskBinding, so the fragment's binding must be that type.
    // EMPTY_CODE is View.GONE, which also frees the layout space.
    ((FragmentTaskBinding) baseFragment.getBinding()).emptyLayout.setVisibility(TaskFragment.EMPTY_CODE);
  }
}
