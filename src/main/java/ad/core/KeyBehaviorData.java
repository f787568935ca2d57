/*
 * Holds the attribution outcome and a map of per-advertiser JSON configs. It hands the matching
 * config to listener once the result is finished and the holder is ready. markFinished sets
 * finished under lock and dispatches only if ready is already true.
 */
package ad.core;

import android.text.TextUtils;

import com.qb.adsdk.filter.QBAdLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBehaviorData {

    public AdDataCallback listener;
    public Object lock = new Object();
    /**
     * Keys have the form advertiserId_<accountId>, advertiserId_<channel> or the wildcard
     * advertiserId_*; values are JSON object text.
     */
    public HashMap<String, String> advertiserConfigs = new HashMap<>();
    public BehaviorInfo behavior;
    public boolean finished = false;
    public boolean ready = false;

    public static class BehaviorInfo {
        public static BehaviorInfo ORGANIC = new BehaviorInfo();
        public boolean nonOrganic = false;
        public String accountId = "";
        public String channel = "";

        public BehaviorInfo() {
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("Data{");
            sb.append("nonOrganic=");
            sb.append(nonOrganic);
            sb.append(", accountid='");
            sb.append(accountId).append('\'').append(", channel='");
            sb.append(channel).append('\'').append('}');
            return sb.toString();
        }

        /**
         * The argument is ignored, so this builds the same defaults as the no-argument
         * constructor.
         */
        public BehaviorInfo(AttributionQueryTask task) {
        }
    }

    public final void dispatchConfig() {
        if (behavior == null) {
            return;
        }
        QBAdLog.d("KeyBehaviorsNewData#checkSuccess: 投放信息: {}", behavior);
        String targetConfig = null;
        // Example: account id 42 and channel ks try advertiserId_42, then advertiserId_ks, then
        // advertiserId_*. Organic results go straight to the wildcard.
        if (behavior.nonOrganic) {
            if (!TextUtils.isEmpty(behavior.accountId)) {
                String name = "advertiserId_" + behavior.accountId;
                targetConfig = advertiserConfigs.get(name);
            }
            if (targetConfig == null) {
                if (!TextUtils.isEmpty(behavior.channel)) {
                    String name = "advertiserId_" + behavior.channel;
                    targetConfig = advertiserConfigs.get(name);
                }
            }
        }
        if (targetConfig == null) {
            targetConfig = advertiserConfigs.get("advertiserId_*");
        }
        QBAdLog.d("KeyBehaviorsNewData#checkSuccess: 最终归因后配置 {}", targetConfig == null ? "null" : targetConfig);
        // An empty or missing config sends nothing. Text that is not a JSON object is only logged,
        // so listener is called at most once per dispatch.
        if (!TextUtils.isEmpty(targetConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(targetConfig);
                listener.onResult(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void markFinished() {
        // Holding lock makes setting finished and checking ready one step. dispatchConfig, with
        // its listener call, runs while the lock is held.
        synchronized (lock) {
            finished = true;
            if (ready) {
                dispatchConfig();
            }
        }
    }


}
