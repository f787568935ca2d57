/*
 * Holds an Android Context for use as a filter host.
 */
package ad.core;

import android.content.Context;

public class AdContextHolder implements FilterManager.FilterHost {

    public Context context;

    public AdContextHolder(Context context) {
        this.context = context;
    }
}
