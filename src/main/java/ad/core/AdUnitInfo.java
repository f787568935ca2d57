/*
 * Holds the settings for one ad unit inside a strategy group: ids, vendor, code slot, floor
 * prices, ordering, bidding flag and scene tag. Fields are public and mutable and are read
 * directly by other classes. BiddingController looks a unit up by its position in its list and
 * drops any bid whose eCPM is below bidFloorPrice.
 */
package ad.core;

import java.util.List;

public class AdUnitInfo {
    /**
     *  广告id
     */
    public String adId = "";
    /**
     * 广告类型
     */
    public String adType = "";

    /**
     * 策略id
     */
    public String strategyId = "";

    /**
     * 策略Sort
     */
    public int strategySort = -1;

    /**
     * 组id
     */
    public String groupId = "";
    /**
     * 类型
     */
    public int type = 0;
    /**
     * 媒体平台
     */
    public String vendor;
    /**
     * 底价
     */
    public int adFloorPrice;
    /**
     * 代码位
     */
    public String unitId;
    /**
     * 请求间隔
     */
    public String reqInterval;
    /**
     * 最大展示次数
     */
    public String maxImpression;

    /**
     * 场景标记
     */
    public String scenario = "";

    public int index;

    /**
     * 排序
     */
    public int sort;

    /**
     * 是否为竞价广告
     */
    public boolean isBidding;
    public String ext;
    public String reqId;
    public int pSort;

    /**
     * 底价金额
     */
    public int bidFloorPrice;

    @Override
    public String toString() {
        // The text is tagged AdInfo. It prints adExt as '' and noReq as false whatever the object
        // holds, and it leaves bidFloorPrice out.
        return "AdInfo{" +
                "adId='" + adId + '\'' +
                ", adType='" + adType + '\'' +
                ", strategyId='" + strategyId + '\'' +
                ", strategySort=" + strategySort +
                ", groupId='" + groupId + '\'' +
                ", adExt='" + "" + '\'' +
                ", vendor='" + vendor + '\'' +
                ", unitId='" + unitId + '\'' +
                ", reqInterval='" + reqInterval + '\'' +
                ", maxImpression='" + maxImpression + '\'' +
                ", type=" + type +
                ", adFloorPrice=" + adFloorPrice +
                ", sort=" + sort +
                ", pSort=" + pSort +
                ", ext='" + ext + '\'' +
                ", reqId='" + reqId + '\'' +
                ", index=" + index +
                ", isBidding=" + isBidding +
                ", noReq=" + "false" +
                ", scenario='" + scenario + '\'' +
                '}';
    }

    /**
     * Holds a list of units under items, which stays null until something sets it.
     */
    public static final class AdInfoList {
        public List<AdUnitInfo> items;
    }
}
