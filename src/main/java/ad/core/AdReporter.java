/*
 * Turns an ad scenario's readiness into a single report item, event 203 when ready and 204 when
 * not, and queues it on the shared ReportManager.
 */
package ad.core;

import com.qb.adsdk.bean.ReportDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 广告相关事件上报 </p>
 *
 */
public class AdReporter {

    /**
     * 按场景上报广告是否已加载
     *
     * @param scenario 广告场景
     * @param isReady  是否已加载
     */
    public static void reportResult(String scenario, boolean isReady) {
        final ReportManager reportClient = ReportManager.ReportHolder.instance;

        // Holds exactly one item; the list is raw-typed, so no element type is checked.
        final List itemDatas = new ArrayList<>(1);
        if (isReady) {
            itemDatas.add(reportClient.buildSimpleReport(203, scenario));
        } else {
            itemDatas.add(reportClient.buildSimpleReport(204, scenario));
        }
        final ReportDatas reportDatas = new ReportDatas<>(itemDatas);
        reportClient.enqueue(reportDatas);
    }
}
