/*
 * Keeps per-unit display filter records in a map keyed "adUnitId_vendorUnitId", loaded lazily from
 * a preferences entry holding one JSON object. save writes the whole map back. host must be an
 * AdContextHolder, because load and save cast it to reach its context. load must run before
 * getFilterData, which reads cache directly and would throw on null.
 */
package ad.core;

import android.text.TextUtils;

import com.qb.adsdk.filter.QBAdLog;

import common.util.ViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告展示过滤管理
 */
public class FilterManager {

    public FilterHost host;

    /**
     * unitId_conflictKey     unitData
     */
    public Map<String, FilterData> cache = null;

    public FilterManager(FilterHost host) {
        this.host = host;
    }

    /**
     * 当天零点的秒级时间戳
     */
    public final long todayStartSeconds() {
        // The hour is set in the default time zone. Milliseconds are not reset, but dividing by
        // 1000 drops them, so the result is midnight to the second.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    public final void load() {
        // Runs at most once, so later calls keep the in-memory map even if the stored preference
        // changed.
        if (cache != null) {
            return;
        }

        // The map is created before parsing, so a JSON error leaves whatever entries were read so
        // far, and load will not retry.
        cache = new HashMap<>();

        // 获取...解析..缓存.
        String json = ViewUtils.readValue("qb_pref_ad_filter", ((AdContextHolder) host).context, "kall1", "");

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject data = jsonObject.optJSONObject(key);
                    // Values that are not JSON objects are skipped.
                    if (data != null) {
                        FilterData filterData = FilterData.fromJson(data);
                        cache.put(key, filterData);
                    }
                }
            } catch (JSONException e) {
                QBAdLog.e(e, "FilterMgr init Exception");
            }
        }

    }


    public final FilterData getFilterData(String adUnitId, String vendorUnitId) {
        String key = adUnitId + "_" + vendorUnitId;
        // Get or create. A missing key such as "A_B" gets a new all-zero record that is stored in
        // the map and persisted on the next save.
        FilterData filterData = cache.get(key);
        if (filterData == null) {
            // 没有此数据...
            filterData = new FilterData();
            cache.put(key, filterData);
        }
        return filterData;
    }

    public final void save() {
        // save before load writes nothing.
        if (cache == null) return;
        // 保存起来....
        try {
            JSONObject jsonObject = new JSONObject();
            for (String filterKey : cache.keySet()) {
                FilterData filterData = cache.get(filterKey);
                if (filterData != null) {
                    JSONObject data = FilterData.toJson(filterData);
                    // Records that toJson could not convert are left out of the saved object.
                    if (data != null) {
                        jsonObject.put(filterKey, data);
                    }
                }
            }

            String json = jsonObject.toString();
            // The whole map replaces the previous value under the same key on every save.
            ViewUtils.putValue("qb_pref_ad_filter", ((AdContextHolder) host).context, "kall1", String.valueOf(json));
        } catch (Exception e) {
            QBAdLog.e(e, "Data save");
        }
    }

    public interface FilterHost {

    }

    /**
     * Serialized under short keys. fromJson uses opt reads, so a missing key reads back as an
     * empty string or 0.
     */
    public static class FilterData {
        public String unitId;
        public long zeroClockTimestamp;
        public long reqTime;
        public int impressionNum;
        public int cycle;

        public static FilterData fromJson(JSONObject jsonObject) {
            FilterData filterData = new FilterData();
            // unitId
            filterData.unitId = jsonObject.optString("kuid");
            // zeroClockTimestamp
            filterData.zeroClockTimestamp = jsonObject.optLong("kzc");
            // reqTime
            filterData.reqTime = jsonObject.optLong("klrt");
            // impressionNum
            filterData.impressionNum = jsonObject.optInt("klin");
            // cycle
            filterData.cycle = jsonObject.optInt("klcn");
            return filterData;
        }

        /**
         * Returns null if building the object throws, and save skips such records.
         */
        public static JSONObject toJson(FilterData filterData) {
            try {
                JSONObject jsonObject = new JSONObject();
                // unitId
                jsonObject.put("kuid", filterData.unitId);
                // zeroClockTimestamp
                jsonObject.put("kzc", filterData.zeroClockTimestamp);
                // reqTime
                jsonObject.put("klrt", filterData.reqTime);
                // impressionNum
                jsonObject.put("klin", filterData.impressionNum);
                // cycle
                jsonObject.put("klcn", filterData.cycle);
                return jsonObject;
            } catch (Exception e) {
                QBAdLog.e(e, "Data parse to JSONObject");
            }
            return null;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "unitId='" + unitId + '\'' +
                    ", zeroClockTimestamp=" + zeroClockTimestamp +
                    ", reqTime=" + reqTime +
                    ", impressionNum=" + impressionNum +
                    ", cycle=" + cycle +
                    '}';
        }
    }
}
