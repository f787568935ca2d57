/*
 * Turns the result of SDK initialization into either a deferred ad request or a load failure. On
 * success it resets the animator duration scale and runs the stored action. On failure it reports
 * AD_CONFIG_ERR for unitId through the failure listener.
 */
package ad.core;

import android.animation.ValueAnimator;

import com.qb.adsdk.constant.Err;

import java.lang.reflect.Field;

/**
 * Holds the work to run once init succeeds, plus the unit id and listener used to report an init
 * failure.
 */
public class AdAsyncCallback implements AdSdk.InitCallback{

    public final Runnable action;
    public final AdSdk.LoadFailureListener callback;
    public final String unitId;

    public AdAsyncCallback(Runnable action, AdSdk.LoadFailureListener callback, String unitId){
        this.action = action;
        this.callback = callback;
        this.unitId = unitId;
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            Err error = Err.AD_CONFIG_ERR;
            ((ErrorForwarder) callback).forwardError(unitId, error.code, error.msg);
        }
    }

    @Override
    public void onSuccess() {
        // 强制将动画时长缩放恢复为 1
        try {
            // Reflection writes ValueAnimator's static duration scale, so the null receiver is
            // correct. If the write fails, the trace is printed and action still runs.
            Field sDurationScale = ValueAnimator.class.getDeclaredField("sDurationScale");
            sDurationScale.setAccessible(true);
            sDurationScale.setFloat(null, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        action.run();
    }
}
