/*
 * Loads draw-video ads through the unified native ad library and renders each one into a host
 * container. startLoad sends a request only from an Activity context. It wraps every returned
 * NativeUnifiedADData in a GdtDrawVideoResponse and hands the list to notifyLoaded, or reports the
 * failure through notifyError. Each response forwards bid results to both the adapter and its ad
 * data. Its show method inflates the full-screen layout, fills and binds the views, and for video
 * ads attaches event and media listeners that relay exposure, clicks and errors to the caller's
 * interaction listener.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.adsdk.R;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import ad.core.platform.AdResponseWrapper;
import ad.core.platform.BaseAdAdapter;

import app.media.image.loader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GdtDrawVideoAdapter extends BaseAdAdapter<AdDrawVideoResponse.AdDrawVideoInteractionListener, List<AdDrawVideoResponse>> {
    /**
     * Bids are read per loaded ad through GdtDrawVideoResponse.getECPM; the adapter itself always
     * reports 0.
     */
    @Override
    public int getECPM() {
        return 0;
    }

    /**
     * Empty; GdtDrawVideoResponse calls this and then notifies its own ad data, so the effective
     * win handling sits in the response.
     */
    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void sendLossNotification(int price, int winnerPrice, String winnerAdnId) {

    }

    @Override
    public void startLoad() {
        QBAdLog.d("GDTDrawVideoAdapter load unitId {}", adInfo.unitId);
        // One ad is requested when adParam is null; otherwise adParam's count.
        int adCount = 1;
        if (adParam != null) {
            adCount = adParam.adCount;
        }
        // Only an Activity context sends a request; any other context fails at once with code
        // -400, and notifyRequest is not called on that path.
        if (context instanceof Activity) {
            notifyRequest();
            // Results leave startLoad only through this listener: each callback ends in either
            // notifyLoaded or notifyError.
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, adInfo.unitId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("GDTDrawVideoAdapter onADLoaded size" + list.size());
                    }
                    // An empty result is reported as an error with -30002 (no ad available) rather
                    // than as a zero-length success.
                    if (list.isEmpty()) {
                        notifyError(-30002, "暂无广告");
                    } else {
                        int size = list.size();
                        List<AdDrawVideoResponse> responses = new ArrayList<>(size);
                        // Each returned item becomes one response bound to this adapter, so the
                        // list holds exactly what the library returned, which can be fewer than
                        // adCount.
                        for (NativeUnifiedADData data : list) {
                            responses.add(new GdtDrawVideoResponse(GdtDrawVideoAdapter.this, data));
                        }
                        notifyLoaded(responses);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    int errorCode = adError.getErrorCode();
                    String errorMessage = adError.getErrorMsg();
                    QBAdLog.d("GDTDrawVideoAdapter onError code({}) message({}) = ", errorCode, errorMessage);
                    // The library's error code and message are passed through unchanged.
                    notifyError(errorCode, errorMessage);
                }
            });
            // The request is asynchronous; results arrive later through the listener above.
            nativeUnifiedAD.loadData(adCount);
        } else {
            notifyError(-400, "不支持非Activity请求广告");
        }
    }

    /**
     * Wraps one loaded ad. adData may be null: the bid, notification and destroy methods check for
     * that, while show and updateDownloadButton expect it to be non-null.
     */
    public static class GdtDrawVideoResponse extends AdResponseWrapper implements AdDrawVideoResponse {
        public NativeUnifiedADData adData;

        public GdtDrawVideoResponse(BaseAdAdapter adAdapter, NativeUnifiedADData data) {
            super(adAdapter);
            adData = data;
        }

        @Override
        public int getECPM() {
            // Returns 0 when there is no ad data.
            return adData != null ? adData.getECPM() : 0;
        }

        @Override
        public void sendWinNotification(int price) {
            // Notifies the owning adapter first, then the ad data. For responses built by
            // startLoad, the adapter's methods are empty, so only the ad data call has an effect.
            adapter.sendWinNotification(price);
            if (adData != null) {
                adData.sendWinNotification(price);
            }
        }

        @Override
        public void sendLossNotification(int winPrice, int reason, String adnId) {
            // Uses the same order as sendWinNotification and passes the three arguments unchanged
            // to both targets.
            adapter.sendLossNotification(winPrice, reason, adnId);
            if (adData != null) {
                adData.sendLossNotification(winPrice, reason, adnId);
            }
        }

        @Override
        public void destroy() {
            // Only releases adData; the field keeps its reference afterwards.
            if (adData != null) {
                adData.destroy();
            }
        }

        /**
         * Maps the app state to a button label. Non-app ads always read browse. For app ads,
         * status 0 gives download, 1 launch, 2 update, 8 install and 16 retry download, and any
         * other status falls back to browse. Status 4 shows progress; for example, getProgress 37
         * yields "37%".
         */
        public final void updateDownloadButton(Button btnDownload, NativeUnifiedADData adData) {
            if (!adData.isAppAd()) {
                btnDownload.setText("浏览");
            } else {
                switch (adData.getAppStatus()) {
                    case 0:
                        btnDownload.setText("下载");
                        break;
                    case 1:
                        btnDownload.setText("启动");
                        break;
                    case 2:
                        btnDownload.setText("更新");
                        break;
                    case 4:
                        btnDownload.setText(String.format(Locale.getDefault(), "%d%%", adData.getProgress()));
                        break;
                    case 8:
                        btnDownload.setText("安装");
                        break;
                    case 16:
                        btnDownload.setText("下载失败，重新下载");
                        break;
                    default:
                        btnDownload.setText("浏览");
                        break;
                }
            }
        }

        @Override
        public void show(ViewGroup containerView, AdDrawVideoInteractionListener listener) {
            NativeUnifiedADData adData = this.adData;
            // Inflated without attaching, so the views are filled and bound before containerView
            // is cleared and given this single child.
            View adView = LayoutInflater.from(containerView.getContext()).inflate(R.layout.gdt_ad_full_screen, containerView, false);


            Context context = containerView.getContext();
            MediaView mediaView = adView.findViewById(R.id.gdt_media_view);
            ViewGroup adInfoContainer = adView.findViewById(R.id.ad_info_container);
            ImageView mediaIcon = adView.findViewById(R.id.img_logo);
            ImageView mediaImage = adView.findViewById(R.id.img_poster);
            TextView text_title = adView.findViewById(R.id.text_title);
            TextView text_desc = adView.findViewById(R.id.text_desc);
            Button btnDownload = adView.findViewById(R.id.btn_download);
            NativeAdContainer mNativeAdContainer = adView.findViewById(R.id.native_ad_container);

            // The icon slot falls back to the main image URL when the ad has no icon URL.
            ImageLoader.getInstance().loadImage(TextUtils.isEmpty(adData.getIconUrl()) ? adData.getImgUrl() : adData.getIconUrl(), mediaIcon);
            ImageLoader.getInstance().loadImage(adData.getImgUrl(), mediaImage);
            text_title.setText(adData.getTitle());
            text_desc.setText(adData.getDesc());
            // 2: 视频类广告
            if (2 == adData.getAdPatternType()) {
                mediaImage.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                adInfoContainer.setVisibility(View.VISIBLE);
            } else {
                mediaImage.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.INVISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                adInfoContainer.setVisibility(View.VISIBLE);
            }
            // Icon, title, description and button are registered as click targets; the poster and
            // media view are not in the list.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mediaIcon);
            clickableViews.add(text_title);
            clickableViews.add(text_desc);
            clickableViews.add(btnDownload);
            // Binding runs before the button label is set and before adView joins containerView.
            adData.bindAdToView(context, mNativeAdContainer, null, clickableViews);
            updateDownloadButton(btnDownload, adData);

            // Clearing the earlier children means each show call replaces whatever the container
            // held.
            containerView.removeAllViews();
            containerView.addView(adView);

            // Event and media listeners are attached only for pattern 2, after the view is in the
            // hierarchy; for other patterns no event listener is set in this method.
            if (2 == this.adData.getAdPatternType()) {
                bindVideo(this.adData, adView, listener);
            }
        }

        /**
         * Attaches the ad event listener and binds the media view. The listener argument must be
         * non-null because each relayed callback calls it directly.
         */
        private void bindVideo(NativeUnifiedADData adData, View adView, AdDrawVideoInteractionListener listener) {
            MediaView mediaView = adView.findViewById(R.id.gdt_media_view);
            ImageView mVideoCover = adView.findViewById(R.id.img_poster);
            Button btnDownload = adView.findViewById(R.id.btn_download);
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    QBAdLog.d("GDTDrawVideoAdapter onADExposed");
                    listener.onAdShow();
                }

                @Override
                public void onADStatusChanged() {
                    QBAdLog.d("GDTDrawVideoAdapter onADStatusChanged");
                    // Status changes, such as download progress, refresh the label through the
                    // same mapping used at show time.
                    updateDownloadButton(btnDownload, GdtDrawVideoResponse.this.adData);
                }

                @Override
                public void onADError(AdError adError) {
                    QBAdLog.d("GDTDrawVideoAdapter onADError");
                    // Ad errors reach the caller as show errors, carrying the library's code and
                    // message.
                    listener.onAdShowError(adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onADClicked() {
                    QBAdLog.d("GDTDrawVideoAdapter onADClicked");
                    listener.onAdClick();
                }
            });

            // Playback options: sound on in the feed and detail page, cover image on, progress bar
            // and detail page off, and user control on. The autoplay policy value 1 is passed
            // as-is.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(false)
                    .setEnableDetailPage(false)
                    .setEnableUserControl(true)
                    .build();
            // The poster view passed here is the one the media listener hides when playback
            // starts.
            adData.bindMediaView(mediaView, videoOption, new VideoListener(mVideoCover, listener));
        }
    }
}
