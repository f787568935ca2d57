package ad.core;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdSplashResponse;

/**
 * <p> 开屏广告 </p>
 */
public final class SplashAdLoader extends BaseAdLoader<AdSplashResponse> {


    /**
     * The winning response is wrapped with its AdUnitInfo and this request's marker before it reaches
     * loadListener.
     */
    @Override
    public ParallelCallback<AdSplashResponse> createDispatcher(
            final AdLoadListener<AdSplashResponse> loadListener, final AdMarker adMarker) {
        //noinspection unchecked
        return AdLoadDispatcher.create(loadListener, adMarker, new BidResultSelector<AdSplashResponse>() {
            @Override
            public AdSplashResponse select(AdUnitInfo primeAdInfo, AdSplashResponse primeResponse) {
                return new SplashResponseWrapper(primeResponse,primeAdInfo, adMarker);
            }
        });
    }

    @Override
    public String getAdTypeName() {
        // Same string as the key CsjPlatform registers its splash adapter under.
        return "splash";
    }
}
