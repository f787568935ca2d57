/*
 * Lazily creates a single EventStore for the qb_2021_ad_r.db file and returns it, using a volatile
 * field with a double-checked lock so concurrent callers share one instance.
 */
package ad.core;

import android.content.Context;

public class AdDbProvider {
    public static volatile AdDatabase database;

    public static AdDatabase getDatabase(Context context) {
        if (database != null) {
            return database;
        }
        synchronized (AdDbProvider.class) {
            if (database == null) {
                database = new EventStore(context, "qb_2021_ad_r.db");
            }
        }
        return database;
    }

    public interface AdDatabase {
    }
}
