/*
 * Tracks counts of key ad behaviors against limits for two groups of ad unit ids, keeping ids,
 * limits and counts in the qb_ad_key_behaviors preferences. update with loadLatest true restores
 * that state and loads the counts waiting in an MMKV store into pendingCounts. A later update with
 * arrays applies new ids and limits, then replays the pending counts into the groups and
 * derivativeCounter. It fires the "up" behavior if the groups are limited, then clears both
 * pending stores.
 */
package ad.core;

import android.content.Context;

import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.Objects;
import com.tencent.mmkv.MMKV;

import common.util.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

//带持久化的关键行为
public class PersistentKeyBehaviors {

    public BehaviorUnits behaviors = new BehaviorUnits();
    public Context context;
    public MMKV mmkv;
    /**
     * Must be non-null whenever pendingCounts has entries when update replays them.
     */
    public KeyBehaviorsCountDerivative derivativeCounter;
    /**
     * Maps a unit id to a count; loaded from the MMKV store and held until the group ids are
     * applied.
     */
    public HashMap<String, Integer> pendingCounts = new HashMap<>();

    public PersistentKeyBehaviors(Context context) {
        this.context = context;
    }

    /**
     * Opens the MMKV store named adKeyBehaviorAdUnitIds; update opens it lazily and keeps it in
     * mmkv.
     */
    public final MMKV openStore() {
        return MMKV.mmkvWithID("adKeyBehaviorAdUnitIds");
    }


    public static class BehaviorUnits {
        public BehaviorUnit[] units;

        public BehaviorUnits() {
            // Group 0 uses the empty suffix and group 1 the suffix "1", so their count keys are
            // count and count1.
            units = new BehaviorUnit[]{
                    new BehaviorUnit(),
                    new BehaviorUnit("1")};
        }

        public boolean isLimited() {
            // A second group with no ids is ignored; otherwise both groups must reach their
            // limits.
            if (units[1].unitIds.isEmpty()) {
                return units[0].isOverLimit();
            }
            return units[0].isOverLimit() && units[1].isOverLimit();
        }

        /**
         * 行为记录
         *
         * @param diff    新增的数量，不一定是1
         */
        public boolean recordBehavior(Context context, String unitId, int diff) {
            boolean hit = false;
            for (int i = 0; i < units.length; i++) {
                BehaviorUnit unit = units[i];
                String countKey = "count" + unit.suffix;
                // Matching is on the whole ids of the comma-separated unitIds string.
                if (!Arrays.asList(unit.unitIds.split(",")).contains(unitId)) {
                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("KeyBehaviors#show: {} {} [{}]", countKey, unitId, unit.unitIds);
                    }
                    hit = hit || false;
                    continue;
                }
                // A unit id listed in both groups is counted in each, and the running total is
                // written at once under count plus the suffix, such as count1.
                unit.count += diff;
                ViewUtils.putPref("qb_ad_key_behaviors", context, countKey, unit.count);

                if (QBAdLog.isDebug()) {
                    QBAdLog.d("KeyBehaviors#show: {} {} [{}] {}/{}", countKey, unitId, unit.unitIds, unit.count, unit.limit);
                }
                hit = hit || true;
            }
            // True if at least one group listed the unit id.
            return hit;
        }
    }


    public static class BehaviorUnit {
        public String unitIds = "";
        public String suffix = "";//默认是空
        public int limit = 0;
        public int count = 0;

        public BehaviorUnit() {

        }

        public BehaviorUnit(String suffix) {
            this.suffix = suffix;
        }

        public boolean isOverLimit() {
            // A limit of 0 or less means no limit; with a limit of 3, a count of 3 is already
            // over.
            return limit > 0 && count >= limit;
        }
    }

    public void update(String[] unitIds, int[] limits, boolean loadLatest) {
        // Restoring returns early, so the arrays are ignored in this mode and pending counts wait
        // for a later call.
        if (loadLatest) {
            // 从本地恢复各组的广告位、上限与计数
            for (int i = 0; i < behaviors.units.length; i++) {
                BehaviorUnit unit = behaviors.units[i];
                unit.unitIds = ViewUtils.getPref(context, "qb_ad_key_behaviors", "unit_ids" + unit.suffix, "");
                unit.limit = ViewUtils.getPref(context, "qb_ad_key_behaviors", "limit" + unit.suffix, Integer.valueOf(0)).intValue();
                unit.count = ViewUtils.getPref(context, "qb_ad_key_behaviors", "count" + unit.suffix, Integer.valueOf(0)).intValue();
            }
            if (mmkv == null) {
                mmkv = openStore();
            }
            String[] keys = mmkv.allKeys();
            if (!Objects.isEmpty(keys)) {
                for (String key : keys) {
                    pendingCounts.put(key, mmkv.decodeInt(key, 0));
                }
            }
            return;
        }

        if (unitIds == null || limits == null) {
            return;
        }

        // Mismatched lengths are only logged; the shorter length is used, and entry i configures
        // group i.
        if (unitIds.length != limits.length) {
            QBAdLog.e("KeyBehaviors#save 数组长度不相等，请检查，已忽略{} {}", unitIds.length, limits.length);
        }
        int min = Math.min(unitIds.length, limits.length);
        for (int i = 0; i < min; i++) {
            BehaviorUnit unit = behaviors.units[i];
            String ids = unitIds[i];
            int limit = limits[i];
            if (!unit.unitIds.equals(ids)) {
                unit.unitIds = ids;
                ViewUtils.putPref("qb_ad_key_behaviors", context, "unit_ids" + unit.suffix, ids);
            }
            // A non-positive limit keeps the stored limit rather than clearing it.
            if (limit > 0 && unit.limit != limit) {
                unit.limit = limit;
                ViewUtils.putPref("qb_ad_key_behaviors", context, "limit" + unit.suffix, limit);
            }
        }

        // Replay runs after the ids are updated, so pending counts match against the newest
        // groups.
        if (!pendingCounts.isEmpty()) {
            Set<String> sets = pendingCounts.keySet();
            for (String key : sets) {
                Integer count = pendingCounts.get(key);
                if (count != null) {
                    behaviors.recordBehavior(context, key, count);
                    derivativeCounter.plus(context, key, count);
                }
            }
            if (behaviors.isLimited()) {
                KeyBehaviorManager.SingletonHolder.INSTANCE.triggerBehavior(context, "up");
            }
            // Both the map and the MMKV store are cleared so these counts are not replayed again.
            pendingCounts.clear();

            if (mmkv == null) {
                mmkv = openStore();
            }
            mmkv.clearAll();
        }
    }
}
