// Stand-in for ThinkingData's analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK), which no
// registry serves. It sends nothing to the receiver URL: each instance keeps the events it tracks in memory,
// with the super properties, the dynamic ones, the account id and the calibrated time; only the members the
// code calls.
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    /** The instance of each app id made by sharedInstance. */
    public static final Map<String, ThinkingAnalyticsSDK> instances = new ConcurrentHashMap<>();
    private static long timeOffset;

    public final String appId;
    public final String serverUrl;
    /** Each tracked event: {"#event_name", "#account_id", "#time", "properties"}. */
    public final List<JSONObject> events = new ArrayList<>();
    public final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private DynamicSuperPropertiesTracker dynamicTracker;
    private String accountId;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return instances.computeIfAbsent(appId, id -> new ThinkingAnalyticsSDK(id, serverUrl));
    }

    /** Later event times are the device time moved by the gap to the given server time (ms). */
    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject all = new JSONObject();
            merge(all, superProperties);
            if (dynamicTracker != null) merge(all, dynamicTracker.getDynamicSuperProperties());
            merge(all, properties);
            JSONObject event = new JSONObject();
            event.put("#event_name", eventName);
            event.put("#account_id", accountId);
            event.put("#time", System.currentTimeMillis() + timeOffset);
            event.put("properties", all);
            events.add(event);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** User properties are kept as a "user_set" record among the events. */
    public synchronized void user_set(JSONObject properties) {
        JSONObject record = new JSONObject();
        try {
            record.put("#type", "user_set");
            record.put("properties", properties);
        } catch (org.json.JSONException ignored) {
        }
        events.add(record);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        this.dynamicTracker = tracker;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrackTypes.addAll(eventTypes);
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                into.put(key, from.get(key));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
