// Stand-in for a newbie-guide overlay library that the code names only by renamed names (no registry serves it):
// shows a controller's first page over the activity (background colour, one tappable area over each highlighted
// view that hands the tap on to the highlight's click), and counts the showing under the label.
package f.d.a.a.a;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import f.d.a.a.c.d_2;

public class b implements Runnable {
    private final c_2 controller;
    private final int shownCount;

    public b(c_2 controller, int shownCount) {
        this.controller = controller;
        this.shownCount = shownCount;
    }

    @Override
    public void run() {
        c_2 c = controller;
        c.k = false;
        if (c.e.isEmpty() || c.l != null) return;
        f.d.a.a.c.a page = c.e.get(0);
        FrameLayout overlay = new FrameLayout(c.a);
        overlay.setBackgroundColor(page.c);
        overlay.setClickable(true);
        if (page.b) overlay.setOnClickListener(v -> c.dismiss());
        int[] origin = new int[2];
        c.h.getLocationInWindow(origin);
        for (d_2 highLight : page.a) {
            Rect rect = new Rect();
            int[] at = new int[2];
            highLight.view.getLocationInWindow(at);
            rect.set(at[0] - origin[0] - highLight.padding, at[1] - origin[1] - highLight.padding,
                    at[0] - origin[0] + highLight.view.getWidth() + highLight.padding,
                    at[1] - origin[1] + highLight.view.getHeight() + highLight.padding);
            View area = new View(c.a);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            area.setOnClickListener(v -> {
                c.dismiss();
                if (highLight.e != null && highLight.e.a != null) highLight.e.a.onClick(highLight.view);
            });
            overlay.addView(area, params);
        }
        c.l = overlay;
        c.h.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        c.i.edit().putInt(c.c, shownCount + 1).apply();
    }
}
