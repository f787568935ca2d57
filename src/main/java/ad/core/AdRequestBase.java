package ad.core;

import com.qb.adsdk.constant.AdType;

import ad.core.platform.AdPlatform;
import ad.core.platform.BaseAdAdapter;

public class AdRequestBase<T> {
    public String unitId;
    public String adSlot;
    public String requestKey;
    public AdSize options;
    public AdContext wrapper;

    public BaseAdAdapter createAdapter(AdPlatform platform, String str, int i) {
        BaseAdAdapter adapterCreate;
        // Keys other than "mix" get the type appended unless it is 0, e.g. "k" with 5 gives "k5".
        // "mix" stays bare so the branch below can match it.
        if (!str.equals("mix") && i != 0) {
            str = str + i;
        }
        if ("mix".equals(str)) {
            // diffSuffix appends the offset from the base type: diffSuffix(12, 10) gives "2", and
            // an exact match adds nothing. Unknown mix types return null.
            if (AdType.mixType(i) == 10) {
                adapterCreate = platform.createAdapter("interstitial" + diffSuffix(i, 10));
            } else if (AdType.mixType(i) == 20) {
                adapterCreate = platform.createAdapter(str + i);
            } else if (AdType.mixType(i) == 30) {
                adapterCreate = platform.createAdapter("full_video" + diffSuffix(i, 30));
            } else if (AdType.mixType(i) == 40) {
                adapterCreate = platform.createAdapter("splash" + diffSuffix(i, 40));
            } else {
                adapterCreate = null;
            }
        } else {
            adapterCreate = platform.createAdapter(str);
        }
        return adapterCreate;
    }

    public void report(AdUnitInfo info, int i, int i2, String str, long j) {
        wrapper.notifyResult(info, i, i2, str, j);
    }

    /**
     * Must run before report or createAdapter, which read wrapper and requestKey.
     */
    public void bind(AdContext generator) {
        this.wrapper = generator;
        this.requestKey = this.wrapper.getUnitId();
        this.unitId = this.wrapper.getPlacementId();
        this.adSlot = this.wrapper.getAdId();
    }

    public String diffSuffix(int i, int i2) {
        int diff = i - i2;
        return diff != 0 ? String.valueOf(diff) : "";
    }
}
