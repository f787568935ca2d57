// Stand-in for a newbie-guide overlay library that the code names only by renamed names (no registry serves it):
// the options of a highlight, i.e. what a tap on the highlighted area does.
package f.d.a.a.c;

import android.view.View;

public class c_2 {
    /** Called when the highlighted area is tapped. */
    public View.OnClickListener a;
}
