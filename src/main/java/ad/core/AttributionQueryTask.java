/*
 * Runs on a background thread to ask a remote attribution service whether this install is organic
 * or came through a paid channel, trying up to three device-identifier query strings in turn. The
 * first HTTP 200 reply is parsed into a BehaviorInfo, cached in the qb_ad_key_behaviors
 * preferences, reported as a log record and stored on the shared KeyBehaviorData before
 * markFinished is called. If no request gets a 200, the install is treated as organic and the
 * collected error codes are reported instead. Both the success path and this fallback path end
 * with markFinished.
 */
package ad.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.DeviceConfigure;

import app.report.core.CollectionUtils;
import lib.net.http.client.DefaultHttpRequest;
import lib.net.http.client.HttpClientImpl;
import lib.net.http.client.HttpOrOkHttpClient;
import lib.net.http.client.HttpRequest;
import lib.net.http.client.HttpResponse;
import lib.net.http.client.OkHttpClientImpl;

import common.util.ViewUtils;


import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionQueryTask implements Runnable {
    public final Context context;
    /**
     * Shared result holder; run writes its behavior field and then calls markFinished on it.
     */
    public final KeyBehaviorData data;
    public final String appKey;

    public AttributionQueryTask(KeyBehaviorData data, Context context, String appKey) {
        this.data = data;
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        // Each slot stays null unless a branch below fills it, and the loop skips null slots;
        // every branch fills at least one slot.
        String imeiUrl = null;
        String oaidUrl = null;
        String androidIdUrl = null;
        String imei = DeviceConfigure.getImei(context);
        String oaid = DeviceConfigure.getOaid();
        String androidId = DeviceConfigure.getAndroidID(context);
        // Only OAID and Android ID are uppercased; the IMEI is sent as read.
        if (oaid != null) {
            oaid = oaid.toUpperCase();
        }
        if (androidId != null) {
            androidId = androidId.toUpperCase();
        }
        // From Android 10 (Q) on, the IMEI is never used: with an OAID, the OAID and then the
        // Android ID are queried, otherwise only the Android ID is queried, from the first slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!TextUtils.isEmpty(oaid)) {
                oaidUrl = "oaid=" + oaid;
                androidIdUrl = "oaid=" + androidId;
            } else {
                imeiUrl = "oaid=" + androidId;
            }
        } else {
            // Example: IMEI 861, an empty OAID and Android ID ab give params {"imei=861",
            // "imei=AB", null}, so two requests are made in that order.
            if (!TextUtils.isEmpty(imei)) {
                imeiUrl = "imei=" + imei;
                if (!TextUtils.isEmpty(oaid)) {
                    oaidUrl = "oaid=" + oaid;
                    androidIdUrl = "imei=" + androidId;
                } else {
                    oaidUrl = "imei=" + androidId;
                }
            } else if (!TextUtils.isEmpty(oaid)) {
                oaidUrl = "oaid=" + oaid;
                androidIdUrl = "oaid=" + androidId;
            } else {
                imeiUrl = "imei=" + androidId;
            }
        }

        // queried in order; empty entries are skipped
        String[] params = new String[]{imeiUrl, oaidUrl, androidIdUrl};
        // One client is built and reused for every slot.
        HttpOrOkHttpClient httpClient;
        try {
            httpClient = new OkHttpClientImpl();
        } catch (Throwable e) {
            // fall back to HttpURLConnection when OkHttp is not there
            httpClient = new HttpClientImpl(null);
        }
        StringBuilder builderErrCode = new StringBuilder();
        StringBuilder builderParam = new StringBuilder();
        StringBuilder sbUrl = new StringBuilder();
        // The loop stops at the first HTTP 200. Every other code, including -1 for a request that
        // threw, is added to the error trail, and the next slot is tried.
        for (int i = 0; i < params.length; i++) {
            if (TextUtils.isEmpty(params[i])) {
                continue;
            }
            sbUrl.setLength(0);
            // The builder is reset for each slot; with app key K the URL reads
            // <attributionUrl>/tkio/attributionquery?appkey=K&os=android&imei=861.
            sbUrl.append(DeviceParams.SingletonHolder.instance.attributionUrl).append("/tkio/attributionquery?appkey=");
            sbUrl.append(appKey);
            sbUrl.append("&os=android&");
            sbUrl.append(params[i]);
            if (QBAdLog.isDebug()) {
                QBAdLog.d("KeyBehaviorsNewData#requesturl {} ", sbUrl.toString());
            }
            HttpRequest req = new DefaultHttpRequest();
            req.url = sbUrl.toString();
            System.currentTimeMillis();
            HttpResponse resp;
            try {
                resp = httpClient.execute(req);
            } catch (Exception e) {
                Log.e("HttpOrOkHttpClient", "HttpOrOkHttpClient.execite error", e);
                String errorInfo = "bad getErrorInfoFromException";
                try {
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    errorInfo = "\r\n" + writer.toString() + "\r\n";
                } catch (Exception ignored) {
                }
                // failed requests are reported as a response with code -1 and the stack trace as body
                resp = new HttpResponse(-1, null, errorInfo.length(), new ByteArrayInputStream(errorInfo.getBytes()));
            }
            int code = resp.code;
            String body = resp.body().string();
            QBAdLog.d("KeyBehaviorsNewData#request: code = {} body = {}", code, body);
            if (code == HttpURLConnection.HTTP_OK) {
                data.behavior = parseBody(body);
                // The success report carries the raw body as cause, the slot that succeeded, and
                // an organic or non_organic label taken from the parsed result.
                com.aliyun.sls.android.producer.Log log = CollectionUtils.createLog(DeviceParams.SingletonHolder.instance.buildHeaders(context));
                log.putContent("action", "keybehavior_tkio");
                log.putContent("code", String.valueOf(code));
                log.putContent("cause", body);
                log.putContent("urlParam", params[i]);
                log.putContent("label", data.behavior.nonOrganic ? "non_organic" : "organic");
                CollectionUtils.sendLog(context, log);
                // Returning here skips the fallback below, which would otherwise overwrite the
                // parsed behavior with ORGANIC.
                data.markFinished();
                return;
            } else {
                // Example: codes 500 then -1 leave builderErrCode as 500--1- and builderParam as
                // the two slots, each followed by a dash.
                builderErrCode.append(code);
                builderErrCode.append("-");
                builderParam.append(params[i]);
                builderParam.append("-");
            }
        }
        // This runs only when no slot answered 200. The install is stored as organic (pref 1), so
        // AttributionStarter later reads this cached value and does not query again.
        data.behavior = KeyBehaviorData.BehaviorInfo.ORGANIC;
        ViewUtils.putIntPref("qb_ad_key_behaviors", context, "k_loc_tio", 1);
        com.aliyun.sls.android.producer.Log log = CollectionUtils.createLog(DeviceParams.SingletonHolder.instance.buildHeaders(context));
        log.putContent("action", "keybehavior_tkio");
        log.putContent("code", builderErrCode.toString());
        log.putContent("urlParam", builderParam.toString());
        log.putContent("label", "unknow");
        CollectionUtils.sendLog(context, log);
        data.markFinished();
    }

    /**
     * A parse failure, a missing info object or a result of organic stores pref 1 and returns the
     * shared ORGANIC instance. Any other result, including a missing one that optString turns into
     * an empty string, gives a non-organic info and stores pref 2 with its channel and account id.
     */
    private KeyBehaviorData.BehaviorInfo parseBody(String body) {
        KeyBehaviorData.BehaviorInfo info = KeyBehaviorData.BehaviorInfo.ORGANIC;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject jsonInfo = jsonObject.optJSONObject("info");
            if (jsonInfo != null) {
                String result = jsonInfo.optString("result");
                String accountid = jsonInfo.optString("accountid");
                String channel = jsonInfo.optString("channel");
                if ("organic".equals(result)) {
                    ViewUtils.putIntPref("qb_ad_key_behaviors", context, "k_loc_tio", 1);
                } else {
                    info = new KeyBehaviorData.BehaviorInfo(null);
                    info.nonOrganic = true;
                    info.accountId = accountid;
                    // Three known channel names map to short codes. Any other channel is stored as
                    // an empty string, which dispatchConfig skips when it picks a config.
                    if ("今日头条".equals(channel)) {
                        info.channel = "jl";
                    } else if ("快手".equals(channel)) {
                        info.channel = "ks";
                    } else if ("优量汇".equals(channel)) {
                        info.channel = "ylh";
                    } else {
                        info.channel = "";
                    }
                    ViewUtils.putIntPref("qb_ad_key_behaviors", context, "k_loc_tio", 2);
                    ViewUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio_ch", info.channel);
                    ViewUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio_adid", info.accountId);
                }
            } else {
                ViewUtils.putIntPref("qb_ad_key_behaviors", context, "k_loc_tio", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ViewUtils.putIntPref("qb_ad_key_behaviors", context, "k_loc_tio", 1);
        }
        return info;
    }
}
