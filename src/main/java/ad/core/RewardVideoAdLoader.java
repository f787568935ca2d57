package ad.core;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdRewarResponse;

/**
 * <p> 激励视频广告 </p>
 */
public final class RewardVideoAdLoader extends BaseAdLoader<AdRewarResponse> {

    @Override
    public ParallelCallback<AdRewarResponse> createDispatcher(
            final AdLoadListener<AdRewarResponse> loadListener, final AdMarker adMarker) {
        // The winning response is wrapped with its AdUnitInfo and this request's marker before it
        // reaches loadListener.
        return AdLoadDispatcher.create(loadListener, adMarker, new BidResultSelector<AdRewarResponse>() {
            @Override
            public AdRewarResponse select(AdUnitInfo primeAdInfo, AdRewarResponse primeResponse) {
                return new RewardAdWrapper(primeResponse,primeAdInfo, adMarker);
            }
        });
    }

    @Override
    public String getAdTypeName() {
        // Same string as the key CsjPlatform registers its reward video adapter under.
        return "reward_video";
    }
}
