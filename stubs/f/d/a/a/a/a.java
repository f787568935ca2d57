// Stand-in for a newbie-guide overlay library that the code names only by renamed names (no registry serves it):
// the builder of a guide: host activity or fragment, label, always-show flag and pages.
package f.d.a.a.a;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class a {
    public Activity a;
    public Fragment b;
    public String c;
    public boolean d;
    public final List<f.d.a.a.c.a> e = new ArrayList<>();

    public a(Fragment fragment) {
        this.b = fragment;
        this.a = fragment.getActivity();
    }
}
