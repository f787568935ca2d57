package app.util;

import android.view.View;

import h.s.c.j_2;

public final class DebouncedClickListener implements View.OnClickListener {
  public final View view;
  public final h.s.b.a clickAction;

  public DebouncedClickListener(View view, h.s.b.a clickAction) {
    this.view = view;
    this.clickAction = clickAction;
  }

  @Override
  public final void onClick(View clicked) {
    View target = this.view;
    h.s.b.a action = this.clickAction;
    j_2.e(target, "$this_clicks");
    j_2.e(action, "$clickAction");
    // These StatsHolder fields are static and shared by every listener. A different view fires at
    // once, while repeat clicks on the same view need more than 1000 ms between them.
    if (target.hashCode() != StatsHolder.dailyCount) {
      StatsHolder.dailyCount = target.hashCode();
      StatsHolder.lastTimestamp = System.currentTimeMillis();
      action.invoke();
    } else if (System.currentTimeMillis() - StatsHolder.lastTimestamp > 1000) {
      StatsHolder.lastTimestamp = System.currentTimeMillis();
      action.invoke();
    }
  }
}
