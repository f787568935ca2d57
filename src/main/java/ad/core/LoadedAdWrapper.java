package ad.core;

import com.qb.adsdk.callback.AdResponse;

/**
 * A loaded ad as handed to the app: the network's response, the unit it was loaded for and the
 * loader that hears its show, click, close and error events.
 */
public class LoadedAdWrapper extends AdResponseWrapper<AdResponse> {
    public AdUnitInfo ad;
    public AdMarker adLoader;

    public LoadedAdWrapper(AdUnitInfo ad, AdMarker adLoader, AdResponse inner) {
        super(inner);
        this.ad = ad;
        this.adLoader = adLoader;
    }

    @Override
    public boolean isExpired() {
        return response.isExpired();
    }

    @Override
    public AdSize getAdParam() {
        return response.getAdParam();
    }

    /** What an interaction wrapper reports through: the unit, the response and the loader. */
    public static class InteractionWrapper {
        public AdUnitInfo ad;
        public AdResponse response;
        public AdMarker adLoader;

        public InteractionWrapper(AdUnitInfo ad, AdResponse response, AdMarker adLoader) {
            this.ad = ad;
            this.response = response;
            this.adLoader = adLoader;
        }
    }
}
