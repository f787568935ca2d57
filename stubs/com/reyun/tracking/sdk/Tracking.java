// Stand-in for Reyun's tracking SDK (com.reyun.tracking.sdk.Tracking), which no registry serves. It sends
// nothing: it records, in memory, the events and the account it is given; only the members the code calls.
package com.reyun.tracking.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {
    /** Each event given to setEvent, as {"event": name} plus its parameters, in order. */
    public static final List<Map<String, String>> events = new ArrayList<>();
    public static String accountId;
    private static final String deviceId = UUID.randomUUID().toString();

    public static synchronized void setEvent(String eventName, Map<String, String> params) {
        Map<String, String> event = new HashMap<>();
        if (params != null) event.putAll(params);
        event.put("event", eventName);
        events.add(event);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Tracking.accountId = accountId;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
