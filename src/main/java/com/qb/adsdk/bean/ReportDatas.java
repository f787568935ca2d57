/*
 * Holds a list of ReportData records. fromReportData builds one record with a Map payload from its
 * arguments and stamps it with the current time.
 */
package com.qb.adsdk.bean;

import java.util.List;
import java.util.Map;

/** A batch of event records for the ad data server. */
public class ReportDatas<T> {
    private final List<ReportData<T>> datas;

    public ReportDatas(List datas) {
        // The list is stored as given, not copied, so later changes to the caller's list show
        // through getDatas.
        this.datas = datas;
    }

    public List<ReportData<T>> getDatas() {
        return datas;
    }

    public static ReportData<Map<String, Object>> fromReportData(String eventType, String configId, Map<String, Object> datas,
                                                                 String scene, String strategyId, int strategySort, String groupId, String ext) {
        ReportData<Map<String, Object>> data = new ReportData<>();
        data.eventType = eventType;
        data.configId = configId;
        data.datas = datas;
        data.scene = scene;
        data.strategyId = strategyId;
        data.strategySort = strategySort;
        data.groupId = groupId;
        data.ext = ext;
        // Milliseconds since the epoch at build time, not at send time.
        data.time = System.currentTimeMillis();
        return data;
    }

    public static class ReportData<T> {
        public String eventType;
        public String configId;
        public T datas;
        public String scene;
        public String strategyId;
        public int strategySort;
        public String groupId;
        public String ext;
        public long time;
    }
}
