// Stand-in for a newbie-guide overlay library that the code names only by renamed names (no registry serves it):
// the controller of a built guide. It keeps in SharedPreferences how often each label was shown (c), whether it
// always shows (d), posts its showing on the activity's decor view (h) and marks a showing in progress (k).
package f.d.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import java.util.List;

public class c_2 {
    public final Activity a;
    public final String c;
    public final boolean d;
    public final List<f.d.a.a.c.a> e;
    public final FrameLayout h;
    public final SharedPreferences i;
    public boolean k;
    /** The overlay while it is shown. */
    public FrameLayout l;

    public c_2(a builder) {
        this.a = builder.a;
        this.c = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.h = (FrameLayout) a.getWindow().getDecorView();
        this.i = a.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    /** Takes the overlay away. */
    public void dismiss() {
        if (l != null) {
            h.removeView(l);
            l = null;
        }
    }
}
