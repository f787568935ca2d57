package app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyBlockerC implements DialogInterface.OnKeyListener {
  public static final BackKeyBlockerC INSTANCE = new BackKeyBlockerC();

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    // Returns true for the first back key event (keyCode 4), consuming it. Repeats and other keys
    // pass on.
    return keyCode == 4 && keyEvent.getRepeatCount() == 0;
  }
}
