package app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyBlockerA implements DialogInterface.OnKeyListener {
  public static final BackKeyBlockerA INSTANCE = new BackKeyBlockerA();

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    // Returns true for the first back key event (keyCode 4), consuming it. Repeats and other keys
    // pass on.
    return keyCode == 4 && keyEvent.getRepeatCount() == 0;
  }
}
