/*
 * Process-wide singleton, built on first use of its holder class, holding a map of event
 * timestamps and a list of name prefixes.
 */
package ad.core;

import java.util.HashMap;
import java.util.Map;

public class EventTimestampStore {
    public Map<String, Long> timestamps = new HashMap<String, Long>();
    public String[] prefixes = {"qilw_sdk_"};

    private EventTimestampStore() {

    }

    public static final class SingletonHolder {
        public static final EventTimestampStore instance = new EventTimestampStore();
    }
}
