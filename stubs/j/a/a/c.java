// Renamed (minified) name of greenrobot's EventBus, as the lottery and cash code call it:
// b() is getDefault() and f(event) is post(event), handed on to the real library.
package j.a.a;

import org.greenrobot.eventbus.EventBus;

public final class c {
    private static final c DEFAULT = new c();

    private c() {
    }

    public static c b() {
        return DEFAULT;
    }

    public void f(Object event) {
        EventBus.getDefault().post(event);
    }
}
