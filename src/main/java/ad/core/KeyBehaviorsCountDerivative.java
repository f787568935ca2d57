/*
 * Counts ad behaviours against rules read from a JSON config in local storage and reports a
 * derived event once a rule's thresholds are reached. Each top-level config key becomes a
 * DerivativeUnit whose counters and sent flag are persisted under that key, so progress and the
 * single send survive restarts. plus loads the config lazily, adds the count to each enabled rule
 * that lists the unit id, and on reaching the limits reports the rule's event with its ecpm and
 * ipu before marking it sent.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.filter.QBAdLog;

import common.util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBehaviorsCountDerivative {
    public HashMap<String, DerivativeUnit> unitStates = new HashMap<String, DerivativeUnit>();

    /**
     * With nothing stored, the map is left unchanged, and malformed stored JSON loads no rule.
     * Units already in the map are reloaded in place rather than replaced.
     */
    public final void readLocalConfig(Context ctx) {
        String json = ViewUtils.getValue("qb_ad_key_behaviors_derivative_config", ctx, "config", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        QBAdLog.d("KeyBehaviorsCountDerivative#readLocalConfig config: {}", json);
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                DerivativeUnit target = unitStates.get(key);
                if (target == null) {
                    target = new DerivativeUnit();
                    unitStates.put(key, target);
                }
                target.load(ctx, key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void plus(Context ctx, String unitId, int count) {
        // The config is read only while the map is empty, so until one is stored every call
        // re-reads storage and returns without counting.
        if (unitStates.isEmpty()) {
            readLocalConfig(ctx);
            if (unitStates.isEmpty()) {
                return;
            }
        }

        Iterator iterator = unitStates.keySet().iterator();
        while (iterator.hasNext()) {
            boolean send = false;
            String key = (String) iterator.next();
            DerivativeUnit unit = unitStates.get(key);
            if (unit == null) {
                continue;
            }

            // Rules that are already sent, or whose is_derivative is not 1, are not counted.
            // Membership in unitIds and unitIds_1 is a String.contains test on the configured
            // text, and each new total is written back under the rule key.
            if (!unit.sent) {
                if (unit.isDerivative == 1) {
                    if (unit.unitIds.contains(unitId)) {
                        unit.count += count;
                        ViewUtils.putValue("qb_ad_key_behaviors_derivative", ctx, unit.unitKey + "_count", unit.count);
                    }

                    if (unit.unitIds1.contains(unitId)) {
                        unit.count1 += count;
                        ViewUtils.putValue("qb_ad_key_behaviors_derivative", ctx, unit.unitKey + "_count1", unit.count1);
                    }

                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("KeyBehaviorsCountDerivative#plus unitIds: {} {} {}/{} [{}] ", unit.unitKey, unitId, unit.count, unit.upperLimit, unit.unitIds);
                        QBAdLog.d("KeyBehaviorsCountDerivative#plus unitIds1: {} {} {}/{} [{}]", unit.unitKey, unitId, unit.count1, unit.upperLimit1, unit.unitIds1);
                    }

                    // With no second unit list only the first limit applies; otherwise both limits
                    // must be met, and a limit of 0 never fires. For example, with upperLimit 3
                    // and a count of 1 per call, the third matching call sends.
                    if (TextUtils.isEmpty(unit.unitIds1)) {
                        if (unit.upperLimit > 0 && unit.count >= unit.upperLimit) {
                            send = true;
                        }
                    } else if (unit.upperLimit > 0 && unit.count >= unit.upperLimit && unit.upperLimit1 > 0 && unit.count1 >= unit.upperLimit1) {
                        send = true;
                    }
                } else if (QBAdLog.isDebug()) {
                    QBAdLog.d("KeyBehaviorsCountDerivative#plus: \u300c{}\u300disDerivative={} ", unit.unitKey, unit.isDerivative);
                }
            }

            // A rule with an empty event name reports nothing but is still marked sent, in memory
            // and in storage, so it is never checked again.
            if (send && !unit.sent) {
                int ecpm = unit.ecpm;
                int ipu = unit.ipu;
                QBAdLog.d("Data#triggerDerivativeEvent: \u884d\u751f\u4e8b\u4ef6\u53d1\u9001 {} {} {}", unit.event, ecpm, ipu);
                if (!TextUtils.isEmpty(unit.event)) {
                    HashMap<String, String> track = new HashMap<>(2);
                    track.put("param1", String.valueOf(ecpm));
                    track.put("param2", String.valueOf(ipu));
                    AdSdk.SdkHolder.instance.reportEvent(unit.event, track);
                }
                unit.sent = true;
                ViewUtils.putValue("qb_ad_key_behaviors_derivative", ctx, unit.unitKey + "_isSent", true);
            }
        }
    }

    public static class DerivativeUnit {
        public String unitIds = "";
        public String unitIds1 = "";
        public int upperLimit = 0;
        public int upperLimit1 = 0;
        public int count = 0;
        public int count1 = 0;
        public int ecpm = 0;
        public int ipu = 0;
        public String unitKey = "";
        public String event = "";
        public int isDerivative = 0;
        public boolean sent = false;

        /**
         * Config fields change only when the JSON parses and has ad_reports. The counters and sent
         * flag are always read back from the keys that plus writes, which are unitKey followed by
         * _count, _count1 and _isSent.
         */
        public void load(Context ctx, String key, String states) {
            this.unitKey = key;
            try {
                JSONObject data = new JSONObject(states);
                JSONObject adReports = data.optJSONObject("ad_reports");
                if (adReports != null) {
                    this.upperLimit = adReports.optInt("upperLimit", 0);
                    this.upperLimit1 = adReports.optInt("upperLimit_1", 0);
                    this.unitIds = adReports.optString("unitIds", "");
                    this.unitIds1 = adReports.optString("unitIds_1", "");
                    this.isDerivative = adReports.optInt("is_derivative", 0);
                    this.event = adReports.optString("event", "");
                    this.ecpm = adReports.optInt("ecpm", 0);
                    this.ipu = adReports.optInt("ipu", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.count = ViewUtils.getTypedValue(ctx, "qb_ad_key_behaviors_derivative", this.unitKey + "_count", 0);
            this.count1 = ViewUtils.getTypedValue(ctx, "qb_ad_key_behaviors_derivative", this.unitKey + "_count1", 0);
            this.sent = ViewUtils.getTypedValue(ctx, "qb_ad_key_behaviors_derivative", this.unitKey + "_isSent", Boolean.FALSE);
        }
    }
}
