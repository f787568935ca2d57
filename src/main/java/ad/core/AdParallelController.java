/*
 * Collects per-slot load outcomes in fillHelper and, on each onCompleted, decides whether to keep
 * waiting, fail or deliver a cached ad. Wrappers go into AdCacheManager through onCache. onFailed
 * marks the slot and then re-evaluates at once. cachePolicy from the SDK config picks priority
 * order (0) or first-filled (any other value). adList must line up with the slot indices, because
 * the winning slot index is used to pick its config.
 */
package ad.core;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdCacheManager;
import ad.core.platform.CacheCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the results of parallel slot loads kept in fillHelper and reports one outcome to
 * callback. The finished flag lets only the first outcome through.
 */
public class AdParallelController<T> extends AdRequestBase<T> implements AdSource<T>, AdReportSink, CacheCallback {
    public AdsFillHelper<T> fillHelper;
    public ParallelCallback<T> callback;
    public List<AdUnitInfo> adList;
    /**
     * Appears here only in the debug log line.
     */
    public int index;
    public boolean finished = false;

    /**
     * Each loaded wrapper goes into the shared cache under this sceneId and unitId. onCompleted
     * later picks the winner from that cache.
     */
    @Override
    public <T> void onCache(AdUnitInfo info, int index, T adWrapper) {
        AdCacheManager.InstanceHolder.INSTANCE.putCache(sceneId, unitId, info, index, adWrapper, false);
    }

    public void onFailed(int index, String unitId, int code, String msg) {
        switch (code) {
            // Code -300 asks for status 4, the value isExpired reports, and every other code asks
            // for 3. setStatus applies the change only if AdStatusUtils.isAllowed accepts it.
            case -300:
                fillHelper.setStatus(index, 4, null);
                break;
            default:
                fillHelper.setStatus(index, 3, null);
        }
        onCompleted();
    }

    /**
     * Only the first outcome reaches callback, so a failure after a fill is dropped. Nothing is
     * reported while SdkState is disabled.
     */
    public final void fail(String fw, int code, String tips) {
        // This check comes before finished is set, so a call while disabled leaves finished false
        // and a later call can still report.
        if (!AdSdk.SdkHolder.instance.isAdEnable()) return;
        if (finished) return;
        finished = true;
        if (callback != null) callback.onError(fw, code, tips);
    }

    /**
     * 根据各位置的加载状态决定: 继续等待(-1), 全部没有广告(-2), 或者取出对应位置的缓存广告.
     */
    public final void onCompleted() {
        if (!AdSdk.SdkHolder.instance.isAdEnable()) return;
        if (finished) return;
        // A missing policy or sdkCfg falls back to 0, which means priority mode.
        AdPolicyConfig policyConfig = AdSdk.SdkHolder.instance.policyManager.adPolicy;
        AdPolicyConfig.SdkCfg sdkCfg;
        int cachePolicy;
        if (policyConfig != null && (sdkCfg = policyConfig.getSdkCfg()) != null) {
            cachePolicy = sdkCfg.cachePolicy;
        } else {
            cachePolicy = 0;
        }
        // -2 stands for "all empty", and it stays so when adsStatus is null or no loop below
        // changes it.
        int highLoadedAdIndex = -2;
        if (cachePolicy != 0) {
            // 取最快: 任一位置成功即可..
            int size = fillHelper.size;
            if (fillHelper.adsStatus != null) {
                int i;

                boolean allFoundEmpty = true;
                // Fast mode takes the first slot at 2 anywhere in the list. Otherwise any slot at
                // 1 means wait, and anything else means all empty. For example, [3,1,2] gives 2,
                // [3,1,4] gives -1 and [3,4] gives -2. A status of 0 counts as done here.
                for (i = 0; i < size; i++) {
                    int status = fillHelper.adsStatus[i];
                    if (status == 2) {
                        break;
                    } else if (status == 1) {
                        allFoundEmpty = false;
                    }
                }
                if (i < size) highLoadedAdIndex = i;
                else if (!allFoundEmpty) highLoadedAdIndex = -1;
            }
        } else {
            // 按优先级顺序查找, 遇到未完成的位置则等待..
            int size = fillHelper.size;
            if (fillHelper.adsStatus != null) {
                int i;
                // Priority mode walks the slots in order. A slot at 0 or 1 means wait, a slot at 2
                // wins, and 3 or 4 is skipped. For example, [3,2,1] gives 1, [1,2] gives -1 even
                // though slot 1 is filled, and [3,4] gives -2.
                for (i = 0; i < size; i++) {
                    // 没有命中....
                    if (fillHelper.adsStatus[i] <= 1) {
                        highLoadedAdIndex = -1;
                        break;
                    }
                    // 命中了..
                    if (fillHelper.adsStatus[i] == 2) {
                        highLoadedAdIndex = i;
                        break;
                    }
                }
            }
        }
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdParallelController#onCompleted: {} {} {} {}", unitId, index, cachePolicy == 0 ? "high" : "fast", highLoadedAdIndex);
        }
        if (highLoadedAdIndex == -1) {
            // 部分广告没有反馈...等待后面的反馈...
            return;
        }
        if (highLoadedAdIndex == -2) {
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdParallelController#onCompleted: highLoadedAdIndex == ALL_FOUND_EMPTY");
            }
            fail("", 0, "");
            return;
        }

        AdCacheManager instance = AdCacheManager.InstanceHolder.INSTANCE;
        List<AdUnitInfo> mncConfig = adList;

        // This local list shadows the field and holds only the chosen slot's config, which is the
        // single key for the cache lookup.
        ArrayList<AdUnitInfo> adList = new ArrayList<>();
        if (highLoadedAdIndex <= mncConfig.size()) {
            AdUnitInfo config = mncConfig.get(highLoadedAdIndex);
            if (config != null) adList.add(config);
        }

        // A null result means no cached wrapper matches the chosen config, so the load counts as
        // failed.
        AdCacheManager.CacheData cacheData = instance.getCache(adList);
        if (cacheData == null) {
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdParallelController#onCompleted: cacheData == null");
            }
            fail("", 0, "");
            return;
        }
        // isAdEnable is checked again after the cache lookup. If it is now false, finished stays
        // false and nothing is reported.
        if (!AdSdk.SdkHolder.instance.isAdEnable()) return;
        finished = true;
        if (callback != null) {
            callback.onFilled(cacheData.config, (T) cacheData.t);
        }
    }
}
