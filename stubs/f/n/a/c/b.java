// Stand-in for the device-info factory of an SDK that the code names only by renamed (minified) names
// (see f.n.a.c.a). AppInfoUtil caches the instance in field a; b(Context) builds it from the device's
// ANDROID_ID, or a random id where the device has none.
package f.n.a.c;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class b {
    public static a a;

    public static a b(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        return new a(id);
    }
}
