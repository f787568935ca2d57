// Stand-in for a newbie-guide overlay library that the code names only by renamed names (no registry serves it):
// a highlighted view with its shape, corner radius, padding and options.
package f.d.a.a.c;

import android.view.View;

public class d_2 {
    public final View view;
    public final b.a shape;
    public final int round;
    public final int padding;
    public c_2 e;

    public d_2(View view, b.a shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }
}
