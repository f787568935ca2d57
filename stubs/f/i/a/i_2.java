// Renamed (minified) name of ImmersionBar's builder, as the screens call it, handing on to the real library:
// s = with, p = statusBarColor, j = navigationBarColor, q = statusBarDarkFont, b = navigationBarDarkIcon,
// e = fitsSystemWindows, h = init.
package f.i.a;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public final class i_2 {
    private final ImmersionBar bar;

    private i_2(ImmersionBar bar) {
        this.bar = bar;
    }

    public static i_2 s(Activity activity) {
        return new i_2(ImmersionBar.with(activity));
    }

    public i_2 p(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public i_2 j(int colorRes) {
        bar.navigationBarColor(colorRes);
        return this;
    }

    public i_2 q(boolean darkFont, float alpha) {
        bar.statusBarDarkFont(darkFont, alpha);
        return this;
    }

    public i_2 b(boolean darkIcon) {
        bar.navigationBarDarkIcon(darkIcon);
        return this;
    }

    public i_2 e(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public void h() {
        bar.init();
    }
}
