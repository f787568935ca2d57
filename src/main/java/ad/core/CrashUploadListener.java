/*
 * Callback for a crash report upload that hands the original thread and throwable to the handler's
 * previous uncaught-exception handler, whether the request fails or succeeds. That handler
 * therefore runs only after the upload ends. A failure is logged as a warning unless the request
 * was cancelled.
 */
package ad.core;

import android.util.Log;

import com.qb.adsdk.bean.ApiResponse;

import app.http.ApiCallResult;
import app.http.ApiCallback;
import app.http.RequestContext;
import sdk.net.http.json.JsonParser;
import app.log.LogUtil;

public class CrashUploadListener extends ApiCallback<ApiResponse> {

    public final CrashReportHandler handler;
    public final Thread crashThread;
    public final Throwable crashThrowable;

    public CrashUploadListener(
            CrashReportHandler handler,
            boolean expiredFlag,
            Thread crashThread,
            Throwable crashThrowable) {
        super(expiredFlag);
        this.handler = handler;
        this.crashThread = crashThread;
        this.crashThrowable = crashThrowable;
    }

    @Override
    public void onFailure(RequestContext requestContext, Throwable throwable) {
        if (!requestContext.isCancelled()) {
            final String message = throwable.getMessage();
            // With the default LogUtil.logLevel of Log.ERROR (6), this test against Log.WARN (5)
            // fails, so the warning prints only after the level is lowered.
            if (LogUtil.logLevel <= Log.WARN) {
                Log.w("AD_SDK", String.valueOf(message));
            }
        }

        if (handler.defaultHandler != null)
            handler.defaultHandler.uncaughtException(crashThread, crashThrowable);
    }

    @Override
    public void onSuccess(RequestContext requestContext, ApiCallResult<ApiResponse> result) {
        // The response body is serialized to JSON only in debug mode.
        if (AdSdk.SdkHolder.instance.isDebug()) {
            final String dataStr = new JsonParser().toJson(result.data);
            LogUtil.debug("AD_SDK", "crash upload response data  = " + dataStr + " code = " + result.code);
        }

        if (handler.defaultHandler != null)
            handler.defaultHandler.uncaughtException(crashThread, crashThrowable);
    }
}
