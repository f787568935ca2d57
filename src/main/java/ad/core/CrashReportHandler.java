/*
 * Uncaught-exception handler that logs a throwable's message and JSON-serialised stack trace, then
 * posts the trace with the common request parameters to the SDK crash endpoint. The stored
 * commonParams feed the parameter map. The upload goes through the shared HTTP client with a
 * CrashUploadListener that receives this handler, the thread and the throwable.
 */
package ad.core;

import android.text.TextUtils;

import sdk.net.http.json.JsonParser;
import app.log.LogUtil;
import sdk.net.http.client.HttpClient;
import common.util.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class CrashReportHandler implements java.lang.Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public AdRequestContext commonParams;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            // The stack trace, not the message, is what gets uploaded; an empty serialisation
            // skips the upload entirely.
            String msg = new JsonParser().toJson(ex.getStackTrace());
            LogUtil.debug("AD_SDK", "sdk内部代码发生了未捕获的异常");
            LogUtil.debug("AD_SDK", ex.getMessage() + "\n错误栈信息 = " + msg);
            if (!TextUtils.isEmpty(msg)) {
                LogUtil.debug("AD_SDK", "上传异常信息");
                HttpClient uploader = HttpClientHolder.client;
                String url = DeviceParams.SingletonHolder.instance.sdkApiUrl + "/adsdk/api/crash/post";
                AdRequestParams data = ViewUtils.buildParams(commonParams, "");
                HashMap params = data.toParamsMap();
                // The trace is wrapped in 【】 brackets and added on top of the common parameters
                // under crashInfo.
                params.put("crashInfo", "【" + msg + "】");
                if (AdSdk.SdkHolder.instance.isDebug()) {
                    LogUtil.debug("AD_SDK", "crash upload url = " + url);
                    LogUtil.debug("AD_SDK", "post data = " + new JsonParser().toJson(data));
                    LogUtil.debug("AD_SDK", "post map  = " + params.toString());
                }
                CrashUploadListener callback = new CrashUploadListener(this, true, thread, ex);
                // The body stays null when the JSON is empty or UTF-8 encoding throws; the request
                // is executed either way.
                byte[] body = null;
                String json = new JsonParser().toJson(params);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        body = json.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // body stays null
                    }
                }
                uploader.execute(uploader.createRequest("POST", url, null, null, callback), body, "application/json;charset=utf-8", callback, null);
            }
        }
    }

}
