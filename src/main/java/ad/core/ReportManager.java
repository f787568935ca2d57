/*
 * Builds monitoring records as string-keyed maps, wraps them with ReportDatas.fromReportData and
 * queues them for sending. Simple and error records use type "300001" with mostly empty fields.
 * Detailed ad records use "300002" and carry unit, vendor, price and sort data taken from an
 * AdUnitInfo. enqueue turns each record into JSON and posts one EnqueueEventTask per record on the
 * reporter's work handler, using batch and interval settings from the ad policy. A shared instance
 * sits in ReportHolder.
 */
package ad.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.bean.ReportDatas;
import com.qb.adsdk.filter.QBAdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager {
    /**
     * Until this is set, enqueue drops every record.
     */
    public EventReporter handler;

    public ReportDatas.ReportData<Map<String, Object>> buildSimpleReport(int eventId, String scene) {
        Map<String, Object> datas = new HashMap<>();
        // A null or empty scene leaves the "s" key out entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(scene)) {
            datas.put("s", scene);
        }
        // Unused keys are still filled with empty strings or 0, so every simple record carries the
        // same key set.
        datas.put("adId", "");
        datas.put("v", "");
        datas.put("i", "");
        datas.put("vu", "");
        datas.put("c", 0);
        datas.put("err", "");
        datas.put("t", "");
        datas.put("e", eventId);
        // The config id is read from the SDK singleton when the record is built, not when it is
        // sent.
        String configId = AdSdk.SdkHolder.instance.getConfigId();
        // No scene, strategy or group is attached: empty strings and -1 fill those slots.
        return ReportDatas.fromReportData("300001", configId, datas, "", "", -1, "", "");
    }

    public ReportDatas.ReportData<Map<String, Object>> buildErrorReport(int eventId, String scene, int errCode, String errMsg, long costTime) {
        Map<String, Object> datas = new HashMap<>();
        if (!TextUtils.isEmpty(scene)) {
            datas.put("s", scene);
        }
        datas.put("adId", "");
        datas.put("v", "");
        // A cost time of 0 or less is sent as an empty "i".
        if (costTime > 0) {
            datas.put("i", String.valueOf(costTime));
        } else {
            datas.put("i", "");
        }
        datas.put("vu", "");
        datas.put("c", errCode);
        datas.put("err", errMsg == null ? "" : errMsg);
        datas.put("t", "");
        datas.put("e", eventId);
        String configId = AdSdk.SdkHolder.instance.getConfigId();
        return ReportDatas.fromReportData("300001", configId, datas, "", "", -1, "", "");
    }

    public ReportDatas.ReportData<Map<String, Object>> buildAdReport(String scene, AdUnitInfo adInfo, int eventId, int errCode, String errMsg, long costTime,
                                                                     String gmUnitId, String gmPlatform, String gmFloorPrice) {
        Map<String, Object> datas = new HashMap<>();
        // The "b" key is present only for bidding units; for other units it is absent rather than
        // 0.
        if (adInfo.isBidding) {
            datas.put("b", 1);
        }
        if (!TextUtils.isEmpty(adInfo.scenario)) {
            datas.put("s", adInfo.scenario);
        }
        datas.put("adId", adInfo.adId);
        datas.put("v", adInfo.vendor);
        String i = adInfo.reqId;
        // With a request id and a positive cost time, for example reqId "r1" and cost time 3, "i"
        // becomes "r1**#**3". A null reqId gives "" whatever the cost time is.
        if (i != null) {
            if (costTime > 0) {
                i = adInfo.reqId + "**#**" + costTime;
            }
        } else {
            i = "";
        }
        datas.put("i", i);
        datas.put("vu", adInfo.unitId);
        datas.put("c", errCode);
        datas.put("err", errMsg == null ? "" : errMsg);
        datas.put("t", adInfo.adType);
        datas.put("e", eventId);

        // fp, ast and apst appear only in this detailed record.
        datas.put("fp", adInfo.adFloorPrice);
        datas.put("ast", adInfo.sort);
        datas.put("apst", adInfo.pSort);

        datas.put("ext", adInfo.ext);

        datas.put("gmUId", gmUnitId);
        datas.put("gmpf", gmPlatform);
        datas.put("gmfp", gmFloorPrice);

        String configId = AdSdk.SdkHolder.instance.getConfigId();
        // Here the scene argument goes to fromReportData, while "s" in the map takes
        // adInfo.scenario instead.
        return ReportDatas.fromReportData("300002", configId, datas, scene, adInfo.strategyId, adInfo.strategySort, adInfo.groupId, "");
    }

    /**
     * 简单事件上报
     *
     * @param eventId 事件id
     */
    public void reportSimpleEvent(int eventId) {
        List<ReportDatas.ReportData<Map<String, Object>>> dataItems = new ArrayList<>(1);
        // The empty scene means this record has no "s" key.
        dataItems.add(buildSimpleReport(eventId, ""));
        enqueue(new ReportDatas<>(dataItems));
    }

    /**
     * 简单错误事件上报
     *
     * @param eventId 事件id
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public void reportErrorEvent(int eventId, int errCode, String errMsg) {
        List<ReportDatas.ReportData<Map<String, Object>>> dataItems = new ArrayList<>(1);
        // A cost time of 0 leaves "i" empty.
        dataItems.add(buildErrorReport(eventId, "", errCode, errMsg, 0));
        enqueue(new ReportDatas<>(dataItems));
    }

    /**
     * 进入队列直接上报
     *
     * @param reportData 监控日志
     */
    public void enqueue(ReportDatas reportData) {
        // With no handler nothing happens: the records are neither queued nor kept.
        if (this.handler != null) {
            List<ReportDatas.ReportData<Map<String, Object>>> datas = reportData.getDatas();
            if (datas == null || datas.isEmpty()) {
                return;
            }
            for (ReportDatas.ReportData<Map<String, Object>> data : datas) {
                String eventMessage = new Gson().toJson(data);
                // The policy is read again for each record, so a change during the loop applies to
                // the later records.
                AdPolicyConfig policyConfig = AdSdk.SdkHolder.instance.policyManager.adPolicy;
                AdPolicyConfig.AdCfg cfg = policyConfig == null ? null : policyConfig.getAdCfg();
                QBAdLog.d("ReportHandler#enqueueEventMessage:{} {}", cfg, eventMessage);
                // With no policy or no ad config, records are still sent with a batch size of 50
                // and an interval of 10; a config whose open flag is false drops them.
                if (cfg == null || cfg.open) {
                    int maxEventPoolSize = cfg == null ? 50 : cfg.batch;
                    int suspendTime = cfg == null ? 10 : cfg.internal;
                    // Each record becomes its own task, so a list of two records posts two tasks.
                    this.handler.workHandler.post(new EnqueueEventTask(this.handler, eventMessage, maxEventPoolSize, suspendTime));
                }
            }
        }
    }

    /**
     * 结果上报
     *
     * @param scene scene
     * @param result 结果
     */
    public void reportResult(String scene, boolean result) {
        List<ReportDatas.ReportData<Map<String, Object>>> dataItems = new ArrayList<>(1);
        if (result) {
            // Event 201 marks a true result and 202 a false one, both built as simple records
            // under the given scene.
            dataItems.add(buildSimpleReport(201, scene));
        } else {
            dataItems.add(buildSimpleReport(202, scene));
        }
        enqueue(new ReportDatas<>(dataItems));
    }

    /**
     * Unlike buildAdReport, "v" and "vu" are always empty here, and "i" holds only the costTime,
     * without the request id.
     */
    public ReportDatas.ReportData<Map<String, Object>> buildAdEventReport(String scene, AdUnitInfo adInfo, int eventId, int errCode, String errMsg, long costTime) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("adId", adInfo.adId);
        datas.put("v", "");
        if (costTime > 0) {
            datas.put("i", String.valueOf(costTime));
        } else {
            datas.put("i", "");
        }
        if (!TextUtils.isEmpty(adInfo.scenario)) {
            datas.put("s", adInfo.scenario);
        }
        datas.put("vu", "");
        datas.put("c", errCode);
        datas.put("err", errMsg == null ? "" : errMsg);
        datas.put("t", adInfo.adType);
        datas.put("e", eventId);

        String configId = AdSdk.SdkHolder.instance.getConfigId();
        // Unlike buildAdReport, ext goes to fromReportData as its last argument rather than into
        // the map.
        return ReportDatas.fromReportData("300001", configId, datas, scene, adInfo.strategyId, adInfo.strategySort, adInfo.groupId, adInfo.ext);
    }

    /**
     * 上报业务事件和原始事件
     */
    public void reportAdEventWithDetails(String scene, AdUnitInfo adInfo, int eventId, int errCode, String errMsg, long costTime,
                                         String gmUnitId, String gmPlatform, String gmFloorPrice) {
        List<ReportDatas.ReportData<Map<String, Object>>> datas = new ArrayList<>(2);
        // The event record gets costTime 0, so its "i" is empty. Only the detailed record carries
        // the costTime.
        datas.add(buildAdEventReport(scene, adInfo, eventId, errCode, errMsg, 0));
        datas.add(buildAdReport(scene, adInfo, eventId, errCode, errMsg, costTime, gmUnitId, gmPlatform, gmFloorPrice));
        // Both records share one ReportDatas, yet enqueue still posts them as two separate tasks.
        enqueue(new ReportDatas<>(datas));
    }

    /**
     * 广告阶段上报
     *
     * @param adInfo 广告信息
     * @param eventId 事件id
     * @param errCode 错误码
     * @param errMsg 错误信息，无错误时，填null
     */
    public void reportAdStage(String scene, AdUnitInfo adInfo, int eventId, int errCode, String errMsg, long costTime) {
        List<ReportDatas.ReportData<Map<String, Object>>> datas = new ArrayList<>(1);
        // The same detailed record as reportAdEventWithDetails, without the event record and with
        // empty gm values.
        datas.add(buildAdReport(scene, adInfo, eventId, errCode, errMsg, costTime, "", "", ""));
        enqueue(new ReportDatas<>(datas));
    }

    /**
     * 广告事件上报
     *
     * @param adInfo 广告信息
     * @param eventId 事件id
     * @param errCode 错误码
     * @param errMsg 错误信息，无错误时，填null
     */
    public void reportAdStatus(String scene, AdUnitInfo adInfo, int eventId, int errCode, String errMsg, long costTime) {
        List<ReportDatas.ReportData<Map<String, Object>>> datas = new ArrayList<>(1);
        // Only the event record is sent, with "i" holding the cost time alone when it is positive.
        datas.add(buildAdEventReport(scene, adInfo, eventId, errCode, errMsg, costTime));
        enqueue(new ReportDatas<>(datas));
    }

    public static class ReportHolder {
        /**
         * Created when ReportHolder is first loaded. The field is not final, so it can be
         * replaced.
         */
        public static ReportManager instance = new ReportManager();
    }
}
