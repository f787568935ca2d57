/*
 * Holds the state of one attribution-config polling run: the endpoint (the production host, or the
 * debug host), the latest parsed config, a main-thread Handler for scheduling the next PollTask,
 * and a completion callback. ConfigRequestTask stores each result in config and calls finish when
 * polling ends. finish saves the raw response JSON to shared preferences under "attribution_info"
 * and then runs the callback. AttributionTask treats a non-empty saved value as already done.
 */
package app.report.reyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.report.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionPoller {

    public final Handler handler;

    public String url = "https://report-api.sample.example/report/api/app/out/ad/config";

    public AttributionConfig config;

    public Runnable callback;

    public AttributionPoller(boolean debug) {
        this.handler = new Handler(Looper.getMainLooper());
        if (debug) {
            this.url = "https://qa-report-api.sample.example/report/api/app/out/ad/config";
        }
    }

    public void finish(Context context) {
        JSONObject json = config == null ? null : config.rawJson;
        // With no parsed config, a minimal object with attributionStatus "0" is saved instead. The
        // stored value is therefore never empty, and later starts skip polling.
        if (json == null) {
            json = new JSONObject();
            try {
                json.put("attributionStatus", "0");
            } catch (JSONException e) {
            }
        }

        Logger.log("", json.toString());

        context.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE).edit()
                .putString("attribution_info", json.toString()).apply();

        if (callback != null) {
            callback.run();
        }
    }


    public static class AttributionConfig {
        /**
         * Fallback used when a request fails or returns no data: status 0, polling on, 3 requests,
         * 10 seconds apart.
         */
        public static final AttributionConfig DEFAULT = new AttributionConfig();

        public int attributionStatus = 0;
        public int isPoll = 1;
        public int pollCount = 3;
        public int intervalTime = 10;
        public JSONObject rawJson = null;

        /**
         * Missing keys take the same defaults as the fields. A null data object returns null, so
         * the caller falls back to DEFAULT.
         */
        public static AttributionConfig parse(JSONObject data) {
            if (data != null) {
                AttributionConfig config = new AttributionConfig();
                config.attributionStatus = data.optInt("attributionStatus", 0);
                config.isPoll = data.optInt("isPoll", 1);
                config.pollCount = data.optInt("pollCount", 3);
                config.intervalTime = data.optInt("intervalTime", 10);
                config.rawJson = data;
                return config;
            }
            return null;
        }
    }
}
