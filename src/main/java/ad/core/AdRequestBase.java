/*
 * Base for ad request controllers. bind copies the unit, placement and ad ids from an AdContext,
 * createAdapter turns a type key and numeric type into a platform adapter name, and report
 * forwards results to that context.
 */
package ad.core;

import com.qb.adsdk.constant.AdType;

import ad.core.platform.AdPlatform;
import ad.core.platform.BaseAdAdapter;

public class AdRequestBase<T> {
    public String unitId;
    public String sceneId;
    public String adTypeKey;
    public AdSize options;
    public AdContext wrapper;

    /**
     * A non-mix key gets the type appended unless the type is 0, so key k with type 3 asks for k3.
     * For mix, AdType.mixType picks a family and diffSuffix appends type minus the family base, so
     * a type 43 in family 40 asks for splash3. Family 20 asks for mix plus the type, and any other
     * family returns null, which callers treat as an unsupported type.
     */
    public BaseAdAdapter createAdapter(AdPlatform platform, String key, int type) {
        BaseAdAdapter adapterCreate;
        if (!key.equals("mix") && type != 0) {
            key = key + type;
        }
        if ("mix".equals(key)) {
            if (AdType.mixType(type) == 10) {
                adapterCreate = platform.createAdapter("interstitial" + diffSuffix(type, 10));
            } else if (AdType.mixType(type) == 20) {
                adapterCreate = platform.createAdapter(key + type);
            } else if (AdType.mixType(type) == 30) {
                adapterCreate = platform.createAdapter("full_video" + diffSuffix(type, 30));
            } else if (AdType.mixType(type) == 40) {
                adapterCreate = platform.createAdapter("splash" + diffSuffix(type, 40));
            } else {
                adapterCreate = null;
            }
        } else {
            adapterCreate = platform.createAdapter(key);
        }
        return adapterCreate;
    }

    public void report(AdUnitInfo info, int eventId, int code, String msg, long time) {
        wrapper.notifyResult(info, eventId, code, msg, time);
    }

    /**
     * Must run before report or createAdapter, which read wrapper and adTypeKey.
     */
    public void bind(AdContext generator) {
        this.wrapper = generator;
        this.adTypeKey = this.wrapper.getUnitId();
        this.unitId = this.wrapper.getPlacementId();
        this.sceneId = this.wrapper.getAdId();
    }

    public String diffSuffix(int type, int baseType) {
        int diff = type - baseType;
        return diff != 0 ? String.valueOf(diff) : "";
    }
}
