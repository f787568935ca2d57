/*
 * Fetches the key-behavior upload config from the SDK API and keeps its progress in the
 * "qb_ad_key_behaviors" store. Requests run only while k_req_end is 0. Status 2 with a config
 * stores 1 and calls configCallback.onResult. Status 1, or status 2 without a config, goes to
 * onRequestFailed, which stores 2 and calls onFinish. Any other status saves createTimeMillis, the
 * interval and the timeout, then retries. HTTP failures, empty bodies, code other than 1 and JSON
 * errors also retry after k_i_time seconds via KeyBehaviorConfigRequestTask on the SDK handler.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.qb.adsdk.filter.QBAdLog;

import common.util.ViewUtils;

import sdk.net.http.client.HttpClient;
import sdk.net.http.client.HttpRequest;
import sdk.net.http.client.HttpResponse;
import sdk.net.http.client.StringResponseCallback;

import app.report.core.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键行为上传配置
 */
public class KeyBehaviorConfigManager {

    /**
     * Receives onResult with the config, or onFinish when the server ends the flow. It may be
     * null.
     */
    public AdDataCallback configCallback;
    /**
     * requestConfig calls put on this without a null check, so it must be set before the first
     * request.
     */
    public AdRequestParams requestParams = null;

    /**
     * Writing 2 marks the flow as ended, so later requestConfig calls make no request.
     */
    public static void onRequestFailed(KeyBehaviorConfigManager manager) {
        ViewUtils.putValue("qb_ad_key_behaviors", AdSdk.SdkHolder.instance.context, "k_req_end", 2);
        if (manager.configCallback != null) {
            manager.configCallback.onFinish();
        }
    }

    public static void scheduleRequest(KeyBehaviorConfigManager manager) {
        // The stored interval is in seconds, default 10, so the delay is 10000 ms. A stored
        // interval of 0 or less schedules nothing and only logs in debug.
        long delayMillis = ViewUtils.getValue("qb_ad_key_behaviors", AdSdk.SdkHolder.instance.context, "k_i_time", 10).intValue() * 1000;
        if (delayMillis > 0) {
            AdSdk.SdkHolder.instance.handler.postDelayed(new KeyBehaviorConfigRequestTask(manager), delayMillis);
        } else if (QBAdLog.isDebug()) {
            QBAdLog.w("KeyBehaviorConfigManager#requestCfg delayMillis is error");
        }
    }

    public final void requestConfig(Context context) {
        // createTimeMillis is sent only after handleConfig has stored a nonzero value from an
        // earlier response.
        long createTimeMillis = ViewUtils.getValue("qb_ad_key_behaviors", context, "k_c_time", 0L);
        if (createTimeMillis != 0) {
            requestParams.put("createTimeMillis", createTimeMillis);
        }
        // Any nonzero k_req_end ends the flow: 1 after a config was delivered, 2 after
        // onRequestFailed.
        boolean isRequestEnded = (int) ViewUtils.getValue("qb_ad_key_behaviors", context, "k_req_end", 0) != 0;
        if (!isRequestEnded) {
            boolean result = ViewUtils.canRequest();
            // When canRequest refuses, the method returns without scheduling a retry.
            if (!result) {
                return;
            }
            String url = DeviceParams.SingletonHolder.instance.sdkApiUrl + "/adsdk/api/app/core/behavioral/config";
            HttpClient httpControl = HttpClientHolder.client;
            if (QBAdLog.isDebug()) {
                QBAdLog.d("KeyBehaviorConfigManager#requestCfg 多账户接口 {}", HttpClient.buildUrl(true, url, requestParams));
            }

            //上报日志
            Log log = CollectionUtils.createLog(DeviceParams.SingletonHolder.instance.buildHeaders(context));
            log.putContent("action", "keybehavior_start");
            CollectionUtils.init(context);

            CollectionUtils.producerClient.addLog(log);
            Log reportLog = CollectionUtils.createLog(DeviceParams.SingletonHolder.instance.buildHeaders(context));

            httpControl.request(url, requestParams, new StringResponseCallback(context.getMainLooper()) {

                @Override
                public void handleFailure(HttpRequest request, Throwable error) {
                    QBAdLog.e(error, "多账户关键行为请求");
                    // The failure is logged with the error message, or "null", and then a retry is
                    // scheduled.
                    reportLog.putContent("action", "keybehavior_start_failure");
                    reportLog.putContent("cause", error == null ? "null" : error.getMessage());
                    CollectionUtils.sendLog(context, reportLog);
                    scheduleRequest(KeyBehaviorConfigManager.this);
                }

                @Override
                public void handleResponse(HttpRequest request, HttpResponse<String> response) {
                    try {
                        String responseStr = parseResponse(response);
                        // Empty means a non-success HTTP status or a null body, as produced by
                        // parseResponse.
                        if (TextUtils.isEmpty(responseStr)) {
                            scheduleRequest(KeyBehaviorConfigManager.this);
                            return;
                        }
                        JSONObject json = new JSONObject(responseStr);
                        int retCode = json.optInt("code");
                        // Any code other than 1 retries without sending reportLog.
                        if (retCode != 1) {
                            scheduleRequest(KeyBehaviorConfigManager.this);
                            return;
                        }
                        reportLog.putContent("action", "keybehavior_start_success");
                        reportLog.putContent("code", String.valueOf(response.code));
                        reportLog.putContent("cause", responseStr);
                        CollectionUtils.sendLog(context, reportLog);
                        JSONObject data = json.optJSONObject("data");
                        // A missing data object ends this round: no callback fires and no retry is
                        // scheduled.
                        if (data != null) {
                            handleConfig(context, data);
                        }
                    } catch (JSONException e) {
                        scheduleRequest(KeyBehaviorConfigManager.this);
                    }
                }

                /**
                 * 获取http信息
                 */
                public final String parseResponse(HttpResponse<String> response) {
                    if (QBAdLog.isDebug()) {
                        QBAdLog.w("KeyBehaviorConfigManager#onResponse: 多账户关键行为" + " 返回code={}，data={}", response.code, String.valueOf(response.body));
                    }
                    if (!response.isSuccess()) {
                        return "";
                    }
                    String data = response.body;
                    return data == null ? "" : data;
                }

                /**
                 * 处理配置信息
                 */
                public final void handleConfig(Context context, JSONObject data) {
                    // Defaults are status 0, interval 10 and timeOut 600. The timeout is stored in
                    // ms, so 600 becomes 600000.
                    int status = data.optInt("status", 0);
                    int interval = data.optInt("interval", 10);
                    int timeOut = data.optInt("timeOut", 600);
                    long createTimeMillis = data.optLong("createTimeMillis", 0);
                    // Status 1 and status 2 both end the flow. Only status 2 with a config reaches
                    // configCallback.onResult.
                    if (status == 2) {
                        JSONObject config = data.optJSONObject("config");
                        if (config != null) {
                            // 记录req end = 1
                            ViewUtils.putValue("qb_ad_key_behaviors", AdSdk.SdkHolder.instance.context, "k_req_end", 1);
                            //配置更新回调
                            if (configCallback != null) {
                                configCallback.onResult(config);
                            }
                        } else {
                            onRequestFailed(KeyBehaviorConfigManager.this);
                        }
                        return;
                    } else if (status == 1) {
                        onRequestFailed(KeyBehaviorConfigManager.this);
                        return;
                    }
                    // Values are written before scheduleRequest reads k_i_time, so the server
                    // interval takes effect at once. For example, interval 30 gives the next
                    // request in 30000 ms.
                    ViewUtils.putValue("qb_ad_key_behaviors", context, "k_c_time", createTimeMillis);
                    ViewUtils.putValue("qb_ad_key_behaviors", context, "k_i_time", interval);
                    ViewUtils.putValue("qb_ad_key_behaviors", context, "k_req_timeout1", timeOut * 1000);
                    scheduleRequest(KeyBehaviorConfigManager.this);
                }

            });
        }
    }
}
