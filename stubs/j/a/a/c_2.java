// Renamed (minified) name of greenrobot's EventBus, as the lottery and cash code call it (j.a.a.c too):
// b() is getDefault() and f(event) is post(event), handed on to the real library.
package j.a.a;

import org.greenrobot.eventbus.EventBus;

public final class c_2 {
    private static final c_2 DEFAULT = new c_2();

    private c_2() {
    }

    public static c_2 b() {
        return DEFAULT;
    }

    public void f(Object event) {
        EventBus.getDefault().post(event);
    }
}
