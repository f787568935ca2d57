/*
 * Loads Kuaishou draw video ads and wraps each one as an AdDrawVideoResponse. startLoad checks the
 * load manager, the numeric unit id and that the context is an Activity, then requests adCount ads
 * (one when there is no adParam) and passes the whole wrapped list to notifyLoaded. Each
 * KsDrawVideoResponse attaches a KsDrawVideoListener when shown and puts the SDK's draw view into
 * the container. The bidding hooks do nothing and getECPM always returns 0.
 */
package adapter.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdResponseWrapper;
import ad.core.platform.BaseAdAdapter;

import java.util.ArrayList;
import java.util.List;

public class KsDrawVideoAdapter extends BaseAdAdapter<AdDrawVideoResponse.AdDrawVideoInteractionListener, List<AdDrawVideoResponse>> {
    @Override
    public void startLoad() {
        QBAdLog.d("KsDrawVideoAdapter load unitId {}", adInfo.unitId);
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager == null) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }
        // A failed parse leaves unitId at 0, so a null, empty or non-numeric id and a literal "0"
        // all end in the -98 error below.
        long unitId = 0;
        try {
            unitId = Long.parseLong(adInfo.unitId);
        } catch (Exception e) {

        }
        if (unitId == 0) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }
        // With no adParam one ad is requested; otherwise adCount is passed to the SDK unchanged.
        int drawAdNum = (adParam != null) ? adParam.adCount : 1;
        // Checked before notifyRequest, so a non-Activity context ends with an error and no
        // request is reported.
        if (!(this.context instanceof Activity)) {
            notifyError(-400, "不支持非Activity请求广告");
            return;
        }
        notifyRequest();
        Activity activity = (Activity) context;
        KsScene scene = new KsScene.Builder(unitId)
                .adNum(drawAdNum)
                .build();
        manager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                QBAdLog.d("KsDrawVideoAdapter onError code({}) message({}) = ", errCode, errMsg);
                // SDK load errors go straight to the listener with the unit id rather than through
                // notifyError.
                if (listener != null) {
                    listener.onError(adInfo.unitId, errCode, errMsg);
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                QBAdLog.d("KsDrawVideoAdapter onNativeExpressAdLoad size" + (list == null ? 0 : list.size()));
                // A null or empty list counts as no fill and is reported with -30002.
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                int size = list.size();
                List<AdDrawVideoResponse> adResponses = new ArrayList<>(size);
                for (KsDrawAd drawAd : list) {
                    // Each wrapper keeps this adapter through AdResponseWrapper, one wrapper per
                    // SDK ad in list order.
                    adResponses.add(new KsDrawVideoResponse(KsDrawVideoAdapter.this, drawAd));
                }
                notifyLoaded(adResponses);
            }
        });
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String winnerAdnId) {

    }

    @Override
    public void sendWinNotification(int price) {

    }

    public static class KsDrawVideoResponse extends AdResponseWrapper implements AdDrawVideoResponse {
        public KsDrawAd drawAd;

        public KsDrawVideoResponse(BaseAdAdapter adapter, KsDrawAd drawAd) {
            super(adapter);
            this.drawAd = drawAd;
        }


        @Override
        public void show(ViewGroup container, AdDrawVideoInteractionListener listener) {
            Context context = container.getContext();
            // Replaces the ad's interaction listener on every show call, so events go to the most
            // recent caller.
            drawAd.setAdInteractionListener(new KsDrawVideoListener(listener));
            View view = drawAd.getDrawView(context);
            // A view that already has a parent is left as it is and the container is not touched;
            // otherwise the container is cleared before adding it.
            if (view != null && view.getParent() == null) {
                container.removeAllViews();
                container.addView(view);
            }
        }

        @Override
        public void destroy() {

        }
    }
}
