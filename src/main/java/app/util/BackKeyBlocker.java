package app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyBlocker implements DialogInterface.OnKeyListener {
  public static final BackKeyBlocker INSTANCE = new BackKeyBlocker();

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    // Returns true for the first back key event, consuming it. Repeats and other keys pass on.
    return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
  }
}
