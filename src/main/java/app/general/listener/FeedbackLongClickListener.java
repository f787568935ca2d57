/*
 * Long-click handler shared as one instance that returns true, so every long press counts as
 * consumed and the view does no further long-click handling.
 */
package app.general.listener;

import android.view.View;

public final class FeedbackLongClickListener implements View.OnLongClickListener {
    public static final FeedbackLongClickListener INSTANCE = new FeedbackLongClickListener();

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        return true;
    }
}
