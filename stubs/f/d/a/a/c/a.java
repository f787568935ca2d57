// Stand-in for a newbie-guide overlay library that the code names only by renamed names (no registry serves it):
// one guide page: its highlights, whether a tap anywhere closes it, and its background colour.
package f.d.a.a.c;

import java.util.ArrayList;
import java.util.List;

public class a {
    public final List<d_2> a = new ArrayList<>();
    public boolean b = true;
    public int c;
}
