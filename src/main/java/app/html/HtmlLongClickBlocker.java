/*
 * Shared stateless long-click listener. It returns true, marking every long press consumed so the
 * default long-press handling never runs.
 */
package app.html;

import android.view.View;

/**
 * 拦截长按事件。
 */
public final class HtmlLongClickBlocker implements View.OnLongClickListener {
    public static final HtmlLongClickBlocker INSTANCE = new HtmlLongClickBlocker();

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
