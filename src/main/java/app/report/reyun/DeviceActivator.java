/*
 * Sends the device activation report. It gathers app properties, device identifiers, build details
 * and network information into a JSON body and posts it to the activation endpoint (the debug host
 * in debug mode). It then sends a log producer entry whose label is the HTTP code. activateAsync
 * is the entry point: it does nothing if a lock file exists in the app's files directory, and
 * otherwise starts an ActiveWaitTask thread. A successful non-complete activation creates that
 * lock file, so from then on activateAsync stops at the lock check in both modes.
 */
package app.report.reyun;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.report.core.CollectionUtils;
import app.report.core.DeviceInfoCollector;
import app.report.core.Logger;

import com.qb.report.DeviceConfigure;
import com.qb.report.Properties;
import com.qb.report.QBReporter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import lib.net.http.client.DefaultHttpRequest;
import lib.net.http.client.HttpClientImpl;
import lib.net.http.client.HttpOrOkHttpClient;
import lib.net.http.client.HttpRequest;
import lib.net.http.client.HttpResponse;
import lib.net.http.client.OkHttpClientImpl;

import org.json.JSONObject;

public class DeviceActivator {

    /**
     * 激活日志上报地址
     */
    public String url = "https://report-api.sample.example/report/api/app/device/active/V2";

    /**
     * 对象构造函数
     */
    public DeviceActivator(boolean debug) {
        if (debug) {
            this.url = "https://qa-report-api.sample.example/report/api/app/device/active/V2";
        }
    }

    /**
     * 激活日志
     */
    public void activate(Context context, boolean complete) {
        // Any exception, including JSON or lock-file errors, is caught and printed. A failure
        // loses only this report and nothing here retries it.
        try {
            String appId = Properties.getInstance().getAppId();
            String pkg = Properties.getInstance().getPackageName();
            String did = DeviceConfigure.getDid();
            String channel = Properties.getInstance().getChannel();
            String umDid = Properties.getInstance().getDeviceId();
            String appVersion = Properties.getProperty("$appVersion", "");
            String sdkVersion = Properties.getProperty("$trackingVersion", "");
            String activeTime = Properties.getProperty("$activateTime", "");
            String activeAppKey = Properties.getProperty("$ryAppKey", "");
            String brand = Build.BRAND;
            String model = Build.MODEL;

            StringBuilder osVersion = new StringBuilder();
            // Example: brand "BrandX", model "M1", SDK 30 and release "11" give "BrandX-M1-30-11".
            osVersion.append(brand).append("-")
                    .append(model).append("-")
                    .append(Build.VERSION.SDK_INT).append("-")
                    .append(Build.VERSION.RELEASE);

            HttpOrOkHttpClient client;
            try {
                client = new OkHttpClientImpl();
            } catch (Throwable e) {
                client = new HttpClientImpl(null);
            }

            HttpRequest req = new DefaultHttpRequest();
            req.url = QBReporter.reportUrl(url);
            req.method = 1;

            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("", activeAppKey);
            body.put("pkg", pkg);
            body.put("appVersion", appVersion);
            body.put("sdkVersion", sdkVersion);
            body.put("activeTime", activeTime);
            body.put("umDid", umDid);
            body.put("smDid", did);
            body.put("imei", DeviceConfigure.getImei(context));
            body.put("oaid", DeviceConfigure.getOaid());
            body.put("androidId", DeviceConfigure.getAndroidID(context));
            body.put("", "Android");
            body.put("channel", channel);
            body.put("brandCode", Build.MANUFACTURER);
            body.put("modelType", Build.MODEL);
            body.put("osVersion", osVersion.toString());
            body.put("mac", CollectionUtils.getMac(context));
            body.put("ipv6", CollectionUtils.getIpv6());
            body.put("netWorkType", CollectionUtils.getNetworkType(context));
            body.put("resolution", CollectionUtils.getResolution(context));
            body.put("carrier", CollectionUtils.getCarrier(context));
            // Only the non-complete run, started by ActivateTask, adds isComplete = 1. The
            // complete run from init omits the key.
            if (!complete) {
                body.put("isComplete", 1);
            }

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
            // The body is read for real and synthetic responses alike, so the logs show the stack
            // trace when the transport fails.
            String qbResp = resp.body().string();

            if (Logger.isEnabled()) {
                Logger.log("", req.url);

                Map<String, String> reqHeaders = req.headers;
                StringBuilder logHeaders = new StringBuilder();
                if (reqHeaders != null) {
                    for (String itr : reqHeaders.keySet()) {
                        logHeaders.append(itr).append(":").append(reqHeaders.get(itr)).append("\n");
                    }
                }

                Logger.log("", logHeaders.toString());
                Logger.log("", bodyStr);
                Logger.log("", qbResp);
            }

            int respCode = resp.code;

            // collect returns the shared map, so values left from earlier calls can appear in this
            // entry.
            HashMap<String, String> logContent = DeviceInfoCollector.Holder.instance.collect(context);
            com.aliyun.sls.android.producer.Log log = CollectionUtils.createLog(logContent);
            log.putContent("action", "cs_active_status");
            log.putContent("label", String.valueOf(respCode));
            // The status log is sent whatever the result, with label "-1" when the request never
            // reached the server.
            CollectionUtils.sendLog(context, log);

            // Only a 200 response in non-complete mode creates the lock. Any other outcome lets
            // activation run again on a later start.
            if (respCode == 200 && !complete) {
                createLockFile(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the "tracking" directory if needed, then the marker file. An existing file is left
     * untouched. An IOException propagates to activate's catch.
     */
    public void createLockFile(Context context) throws IOException {
        File lock = new File(context.getFilesDir().getAbsolutePath() +
                File.separator + "tracking" + File.separator + "qb_tracking_attr_file_lock");
        if (!lock.exists()) {
            File dir = lock.getParentFile();
            if (!dir.exists()) dir.mkdirs();
            lock.createNewFile();
        }
    }

    /**
     * 激活日志（异步）
     */
    public void activateAsync(Context context, boolean complete) {
        // This path must match the one in createLockFile, or the lock check never sees the marker.
        File lock = new File(context.getFilesDir().getAbsolutePath() +
                File.separator + "tracking" + File.separator + "qb_tracking_attr_file_lock");
        if (Logger.isEnabled()) {
            Logger.log("", lock.getAbsolutePath(), lock.exists());
        }
        // Once the lock exists, neither mode sends anything again.
        if (lock.exists()) return;
        ActiveWaitTask task = new ActiveWaitTask(this, complete, context);
        // The work runs on a new thread because ActiveWaitTask may block waiting for a device id
        // and then does network I/O.
        new Thread(task).start();
    }
}
