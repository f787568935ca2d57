/*
 * Touch listener that animates the held view to the given scale over 150 ms on press and back to
 * 1.0 on release or cancel. It then forwards the event to the view's own onTouchEvent, so clicks
 * still fire; with scale 0.9 a pressed button shows at 90 percent size.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleOnTouchListener implements View.OnTouchListener {
  public final View view;
  public final float scale;

  public ScaleOnTouchListener(View view, float scale) {
    this.view = view;
    this.scale = scale;
  }

  @Override
  public final boolean onTouch(View touched, MotionEvent motionEvent) {
    View target = this.view;
    float targetScale = this.scale;
    Intrinsics.checkNotNullParameter(target, "$this_addClickScale");
    int action = motionEvent.getAction();
    // Action 0 is MotionEvent.ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL, so a gesture
    // that is cancelled also restores the size.
    if (action == 0) {
      target.animate().scaleX(targetScale).scaleY(targetScale).setDuration(150).start();
    } else if (action == 1 || action == 3) {
      target.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
    }
    return target.onTouchEvent(motionEvent);
  }
}
