package app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyBlockerB implements DialogInterface.OnKeyListener {
  public static final BackKeyBlockerB INSTANCE = new BackKeyBlockerB();

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    // Returns true for the first back key event (keyCode 4), consuming it. Repeats and other keys
    // pass on.
    return keyCode == 4 && keyEvent.getRepeatCount() == 0;
  }
}
