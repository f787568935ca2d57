/*
 * Keeps loaded ad responses in memory, grouped by ad unit id, so later requests can reuse them
 * instead of loading again. putCache adds an entry to the unit's list, either one response or a
 * list of them, and skips an object that is already there. getCache and peekCache walk a caller's
 * unit configs in order and ask findCache for the first usable entry; only getCache takes that
 * entry out. findCache drops expired or unusable entries as it scans, reports expirations when a
 * context is set, and converts between the mix type 20 and native shapes. The single instance
 * lives in InstanceHolder.
 */
package ad.core.platform;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.AdUnitInfo;
import app.report.core.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 缓存广告在SDK中的管理
 */
public class AdCacheManager {
    /**
     * Holder idiom: the JVM creates the instance on first access to this class, and the private
     * constructor blocks other instances.
     */
    public static final class InstanceHolder {
        public static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    /**
     * One cached item. t holds either an AdResponse or a List of them, and phyId, reqId, config
     * and index travel with it so a reused ad keeps its request data.
     */
    public static class CacheData<T> {
        public String phyId;
        // 请求ID
        public String reqId;
        public AdUnitInfo config;
        public int index;
        public T t;

        public static <T> CacheData<T> create(String reqId, String phyId, AdUnitInfo config, int index, T t) {
            CacheData<T> instance = new CacheData<>();
            instance.phyId = phyId;
            instance.reqId = reqId;
            instance.config = config;
            instance.index = index;
            instance.t = t;
            return instance;
        }

        @Override
        public String toString() {
            return "CacheData{" +
                    "t=" + t +
                    ", phyId='" + phyId + '\'' +
                    ", reqId='" + reqId + '\'' +
                    ", index=" + index +
                    ", config=" + config +
                    '}';
        }
    }

    /**
     * Expirations can only be reported once this is set; reportExpired does nothing while it is
     * null.
     */
    public Context context;
    public Map<String, AdNativeExpressResponse> nativeResponses = new HashMap<>();
    public Map<String, AdSplashResponse> splashResponses = new HashMap<>();
    public Map<String, AdInterstitialResponse> interstitialResponses = new HashMap<>();
    public Map<String, AdMixRespone.AdMixInteractionListener> mixListeners = new HashMap<>();
    /**
     * Maps a unit id to its cached entries. Head inserts go to index 0, and findCache scans from
     * index 0.
     */
    public HashMap<String, List<CacheData>> cacheLists = new HashMap<>();

    private AdCacheManager(){
    }

    /**
     * Sends ad_expired with the requested config's adId and unitId, not the cached one's. Any
     * Throwable during logging is swallowed so the cache lookup goes on.
     */
    public final void reportExpired(AdUnitInfo adConfig) {

        if(context == null)
            return ;
        try {
            java.util.Map<String, String> contents = new HashMap<>();
            contents.put("ad_expired", String.valueOf(adConfig.adId));
            contents.put("unitId", String.valueOf(adConfig.unitId));
            CollectionUtils.sendLog(context, CollectionUtils.createLog(contents));
        }catch (Throwable e){

        }
    }

    /**
     * Tries configs in list order and skips those with an empty unitId or no cached entries. The
     * first non-null findCache result wins and is removed from the pool.
     */
    public CacheData getCache(List<AdUnitInfo> configList) {
        CacheData ret = null;

        if (configList != null && configList.size() > 0) {
            for (AdUnitInfo adConfig : configList) {
                String unitId = adConfig.unitId;
                if (TextUtils.isEmpty(unitId)) {
                    continue;
                }

                List<CacheData> list = cacheLists.get(unitId);
                if (list == null || list.isEmpty()) {
                    continue;
                }

                ret = findCache(list, adConfig, true);
                if (ret == null) {
                    if (QBAdLog.isDebug())
                        QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} 无", unitId, list);
                    continue;
                }

                if (QBAdLog.isDebug())
                    QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} {}", unitId, list, ret);
                break;
            }
        }

        return ret;
    }

    /**
     * Scans list from the front and returns the first usable entry, or null. Expired single
     * responses, empty or fully expired lists and values of any other type are removed whatever
     * remove says. The remove flag only controls whether the returned entry itself leaves the
     * list.
     */
    public final CacheData findCache(List<CacheData> list, AdUnitInfo adConfig, boolean remove) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (Iterator<CacheData> iterator = list.iterator(); iterator.hasNext(); ) {
            CacheData temp = iterator.next();

            // 1.单个对象
            if (temp.t instanceof AdResponse) {
                AdResponse AdResponse = (AdResponse) temp.t;

                // 缓存的是混出广告(类型20)，而请求的是native广告时，包装成列表返回
                if(adConfig != null && temp.config.adType.equals("mix") && temp.config.type == 20 && adConfig.adType.equals("native") ){
                    if(!((AdResponse) temp.t).isExpired()){
                        List<AdResponse> subList = new ArrayList<>();
                        subList.add((AdResponse) temp.t);
                        CacheData<List<AdResponse>> tempList = CacheData.create(temp.reqId, temp.phyId, temp.config, temp.index, subList);
                        if (remove)
                            iterator.remove();
                        return tempList;
                    }else {
                        iterator.remove();
                        reportExpired(adConfig);
                        continue;
                    }
                }else {
                    // This branch also handles a null adConfig, because the mix check needs a
                    // non-null request config.
                    if (AdResponse.isExpired()) {
                        iterator.remove();
                        reportExpired(adConfig);
                        continue;
                    } else {
                        if (remove)
                            iterator.remove();
                        return temp;
                    }
                }
            }

            // 2.列表
            if (temp.t instanceof List) {
                List<?> innerList = (List<?>) temp.t;
                // 请求的是混出广告(类型20)，而缓存的是native广告列表时，只取出其中一个
                if (adConfig != null &&  adConfig.adType.equals("mix") && adConfig.type == 20 && temp.config.adType.equals("native")) {

                    Object o = null;
                    if (innerList != null && !innerList.isEmpty()) {
                        for (Object tempPlatformAd : innerList) {
                            if (tempPlatformAd instanceof AdResponse) {
                                if(!((AdResponse) tempPlatformAd).isExpired()){
                                    o = tempPlatformAd;
                                    innerList.remove(tempPlatformAd);
                                    break;
                                }else {
                                    // Expired items on this path are reported but left in the
                                    // inner list.
                                    reportExpired(adConfig);
                                }
                            }
                        }
                        if(o != null){
                            if(innerList.size() == 0){
                                iterator.remove();
                            }
                            CacheData<Object> tempList = CacheData.create(temp.reqId, temp.phyId, temp.config, temp.index, o);
                            return tempList;
                        }
                        continue;
                    }

                } else if (innerList != null && !innerList.isEmpty()) {
                    // Other list requests get the entry back holding only live responses. t is
                    // replaced by the filtered list even when remove is false. If every item has
                    // expired, the entry falls through and is removed.
                    List<Object> newInnerList = new ArrayList<>();
                    for (Object tempPlatformAd : innerList) {
                        if (tempPlatformAd instanceof AdResponse) {
                            if(!((AdResponse) tempPlatformAd).isExpired())
                                newInnerList.add(tempPlatformAd);
                            else {
                                reportExpired(adConfig);
                            }
                        }
                    }
                    if (!newInnerList.isEmpty()) {
                        temp.t = newInnerList;
                        if (remove)
                            iterator.remove();
                        return temp;
                    }
                }
            }

            // Reached by values that are neither AdResponse nor List, by empty lists, and by lists
            // with no live response outside the mix path.
            iterator.remove();
        }

        return null;
    }

    /**
     * Runs the same scan as getCache but calls findCache with remove false, so the found entry
     * stays cached. Expired and unusable entries are still pruned, and a mix request still takes
     * one response out of a native list.
     */
    public CacheData peekCache(List<AdUnitInfo> configList) {
        CacheData ret = null;

        if (configList != null && configList.size() > 0) {
            for (AdUnitInfo adConfig : configList) {
                String unitId = adConfig.unitId;
                if (TextUtils.isEmpty(unitId)) {
                    continue;
                }

                List<CacheData> list = cacheLists.get(unitId);
                if (list == null || list.isEmpty()) {
                    continue;
                }

                ret = findCache(list, adConfig, false);

                if (ret == null) {
                    if (QBAdLog.isDebug())
                        QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} 无", unitId, list);
                    continue;
                }

                if (QBAdLog.isDebug())
                    QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} {}", unitId, list, ret);
                break;
            }
        }

        return ret;
    }

    /**
     * Does nothing for a null config. Duplicates are found by reference, so the same response
     * object is never queued twice, while an equal but distinct object is. With head true the
     * entry goes first, so the next lookup for this unit tries it before older ones.
     */
    public <T> void putCache(String reqId, String phyId, AdUnitInfo adConfig, int index, T t, boolean head) {
        if(adConfig == null)
            return ;
        String unitId = adConfig.unitId;
        List<CacheData> list = cacheLists.get(unitId);
        if (list == null) {
            list = new ArrayList<>();
            cacheLists.put(unitId, list);
        }

        if (QBAdLog.isDebug()) {
            QBAdLog.d("CacheManager#put: 保存广告到缓存池{} {} {} {} {}", phyId, unitId,
                    index, t, list);
        }
        boolean duplicated = false;
        if (!list.isEmpty()) {
            for (CacheData cd : list) {
                if (cd.t == t) {
                    duplicated = true;
                    break;
                }
            }
        }
        if (!duplicated) {
            if (head)
                list.add(0, CacheData.create(reqId, phyId, adConfig, index, t));
            else
                list.add(CacheData.create(reqId, phyId, adConfig, index, t));
        }
    }
}
