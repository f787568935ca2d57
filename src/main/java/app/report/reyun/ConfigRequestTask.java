/*
 * Performs one request of the attribution-config polling loop on a background thread. It raises a
 * persisted request counter and posts app and device identifiers as JSON to the poller's URL. The
 * "data" object of a 200 response is parsed into an AttributionConfig, with DEFAULT used on any
 * failure. It then either ends polling through AttributionPoller.finish or schedules a PollTask,
 * which starts another ConfigRequestTask after intervalTime seconds.
 */
package app.report.reyun;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.report.core.Logger;

import com.qb.report.DeviceConfigure;
import com.qb.report.Properties;
import com.qb.report.QBReporter;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import lib.net.http.client.DefaultHttpRequest;
import lib.net.http.client.HttpClientImpl;
import lib.net.http.client.HttpOrOkHttpClient;
import lib.net.http.client.HttpRequest;
import lib.net.http.client.HttpResponse;
import lib.net.http.client.OkHttpClientImpl;

import org.json.JSONObject;

public final class ConfigRequestTask implements Runnable {
    public final AttributionPoller poller;
    public final Context context;

    public ConfigRequestTask(AttributionPoller poller, Context context) {
        this.poller = poller;
        this.context = context;
    }

    public final void run() {
        SharedPreferences prefs = context.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE);

        // The counter lives in preferences and nothing here resets it, so it counts requests
        // across app restarts. Example: with pollCount 3 and fresh preferences, requests 1 and 2
        // reschedule and request 3 finishes.
        int requestCount = prefs.getInt("reqCount", 0) + 1;
        AttributionPoller.AttributionConfig config = null;
        try {
            // The counter is saved before the request, so a failed request still counts toward
            // pollCount.
            prefs.edit().putInt("reqCount", requestCount).apply();

            String appId = Properties.getInstance().getAppId();
            String pkg = Properties.getInstance().getPackageName();
            String umDid = Properties.getInstance().getDeviceId();
            String appVersion = Properties.getProperty("$appVersion", "");

            HttpOrOkHttpClient client;
            try {
                // Catching Throwable also covers errors raised while building the OkHttp-based
                // client, so that case falls back to the other client.
                client = new OkHttpClientImpl();
            } catch (Throwable e) {
                client = new HttpClientImpl(null);
            }

            HttpRequest req = new DefaultHttpRequest();
            req.url = QBReporter.reportUrl(poller.url);
            req.method = 1;

            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("pkg", pkg);
            body.put("appVersion", appVersion);
            body.put("did", DeviceConfigure.getDid());
            body.put("deviceId", umDid);
            body.put("imei", DeviceConfigure.getImei(context));
            body.put("oaid", DeviceConfigure.getOaid());
            body.put("androidId", DeviceConfigure.getAndroidID(context));

            String bodyStr = body.toString();
            req.body = bodyStr.getBytes();

            System.currentTimeMillis();
            HttpResponse resp;
            try {
                resp = client.execute(req);
            } catch (Exception e) {
                Log.e("HttpOrOkHttpClient", "HttpOrOkHttpClient.execite error", e);
                String error = "";
                try {
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    error = "" + writer.toString() + "\r\n";
                } catch (Exception ignored) {
                }
                /* 请求失败：返回码 -1，内容为异常堆栈 */
                resp = new HttpResponse(-1, null, error.length(), new ByteArrayInputStream(error.getBytes()));
            }
            String qbResp = resp.body().string();

            // Header text is built only when logging is enabled.
            if (Logger.isEnabled()) {
                Logger.log("", requestCount, req.url);

                Map<String, String> reqHeaders = req.headers;
                StringBuilder logHeaders = new StringBuilder();
                if (reqHeaders != null) {
                    for (String itr : reqHeaders.keySet()) {
                        logHeaders.append(itr).append(":").append(reqHeaders.get(itr)).append("\n");
                    }
                }

                Logger.log("", requestCount, logHeaders.toString());
                Logger.log("", requestCount, bodyStr);
                Logger.log("", requestCount, qbResp);
            }

            int respCode = resp.code;
            // Any other code leaves config null. A 200 response with a malformed body throws
            // JSONException, which the outer catch absorbs.
            if (respCode == 200) {
                JSONObject respJson = new JSONObject(qbResp);
                config = AttributionPoller.AttributionConfig.parse(respJson.optJSONObject("data"));
            }

        } catch (Exception e) {
            // 请求失败时使用默认配置
        }
        if (config == null) {
            config = AttributionPoller.AttributionConfig.DEFAULT;
        }

        poller.config = config;
        int status = config.attributionStatus;
        // Checks run in this order. Status 1 or 2 is final. Polling switched off ends the run.
        // Reaching pollCount ends the run. Otherwise the request is retried. Example: the first
        // request fails, DEFAULT applies, and 1 < 3, so the next request is posted 10000 ms later.
        if (status == 1 || status == 2) {
            poller.finish(context);
        } else if (config.isPoll != 1) {
            poller.finish(context);
        } else if (requestCount >= config.pollCount) {
            poller.finish(context);
        } else {
            // The delay runs on the main Handler, so PollTask must move the next request onto a
            // new thread.
            poller.handler.postDelayed(new PollTask(poller, context), (long) (config.intervalTime * 1000));
        }
    }
}
