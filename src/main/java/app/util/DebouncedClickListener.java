package app.util;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DebouncedClickListener implements View.OnClickListener {
  public final View view;
  public final Function0 clickAction;

  public DebouncedClickListener(View view, Function0 clickAction) {
    this.view = view;
    this.clickAction = clickAction;
  }

  @Override
  public final void onClick(View clicked) {
    View target = this.view;
    Function0 action = this.clickAction;
    Intrinsics.checkNotNullParameter(target, "$this_clicks");
    Intrinsics.checkNotNullParameter(action, "$clickAction");
    // These ClickDebounceState fields are static and shared by every listener. A different view
    // fires at once, while repeat clicks on the same view need more than 1000 ms between them.
    if (target.hashCode() != ClickDebounceState.lastViewHash) {
      ClickDebounceState.lastViewHash = target.hashCode();
      ClickDebounceState.lastClickTime = System.currentTimeMillis();
      action.invoke();
    } else if (System.currentTimeMillis() - ClickDebounceState.lastClickTime > 1000) {
      ClickDebounceState.lastClickTime = System.currentTimeMillis();
      action.invoke();
    }
  }
}
