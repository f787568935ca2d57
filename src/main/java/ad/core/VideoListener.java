/*
 * Implements both media listener interfaces in one class, so either video library can report
 * playback to the same object.
 */
package ad.core;

import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * Media callbacks for one bound video: hides the poster when playback starts and forwards video
 * errors to listener as show errors. The other callbacks only log or do nothing; the express video
 * callbacks, registered by DrawVideoAdapter without poster or listener, do nothing.
 */
public class VideoListener implements NativeADMediaListener, TTNativeExpressAd.ExpressVideoAdListener {
    /**
     * onVideoStart requires this to be non-null.
     */
    public final ImageView posterImage;
    /**
     * onVideoError with an AdError requires this to be non-null.
     */
    public final AdDrawVideoResponse.AdDrawVideoInteractionListener listener;

    public VideoListener(ImageView mVideoCover, AdDrawVideoResponse.AdDrawVideoInteractionListener listener) {
        this.posterImage = mVideoCover;
        this.listener = listener;
    }

    /**
     * Leaves both fields null, which suits only the callbacks that never touch them.
     */
    public VideoListener() {
        this(null, null);
    }

    @Override
    public void onVideoInit() {
        QBAdLog.d("GDTDrawVideoAdapter onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        QBAdLog.d("GDTDrawVideoAdapter onVideoLoading");
    }

    @Override
    public void onVideoReady() {
        QBAdLog.d("GDTDrawVideoAdapter onVideoReady");
    }

    @Override
    public void onVideoLoaded(int videoTime) {
        QBAdLog.d("GDTDrawVideoAdapter onVideoLoaded");
    }

    @Override
    public void onVideoStart() {
        QBAdLog.d("GDTDrawVideoAdapter onVideoStart");
        // INVISIBLE keeps the poster's layout space, so the surrounding views do not shift when
        // playback begins.
        posterImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onVideoError(AdError adError) {
        // Passes the library's code and message through as a show error, the same way onADError
        // does in the draw-video adapter.
        listener.onAdShowError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoLoad() {
    }

    /**
     * Integer error codes from the express video callbacks are not forwarded to any listener.
     */
    @Override
    public void onVideoError(int errorCode, int extraCode) {
    }

    @Override
    public void onVideoAdStartPlay() {
    }

    @Override
    public void onVideoAdPaused() {
    }

    @Override
    public void onVideoAdContinuePlay() {
    }

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onVideoAdComplete() {
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }
}
