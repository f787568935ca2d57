/*
 * Uploads ad events stored on the device, in batches, on a dedicated send thread. A message with
 * what 256 sent to sendHandler runs handleMessage. It checks the ACCESS_NETWORK_STATE permission
 * through ContextCompat found by reflection, then requires an active network with a usable
 * transport. After that it loops: it queries a batch from the EventStore, posts it, and deletes it
 * on success. lock guards every store access but is not held during HTTP, so other code sharing
 * the lock is not blocked while a batch is sent.
 */
package ad.core;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qb.adsdk.filter.QBAdLog;

import lib.net.http.client.DefaultHttpRequest;
import lib.net.http.client.HttpOrOkHttpClient;
import lib.net.http.client.HttpRequest;
import lib.net.http.client.HttpResponse;
import lib.net.http.client.OkHttpClientImpl;

import java.io.IOException;

import java.util.Objects;

public class EventReporter implements Handler.Callback {
    /**
     * Event持久化队列锁
     */
    public final Object lock = new Object();
    public HttpOrOkHttpClient httpClient = new OkHttpClientImpl();
    public Context context;
    public Handler workHandler;
    public Handler sendHandler;

    public EventReporter(Context context) {
        this.context = context;
        HandlerThread workThread = new HandlerThread("ad-report" + "-thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        HandlerThread sendThread = new HandlerThread("ad-report" + "-send");
        sendThread.start();
        // Only the send thread's handler uses this object as its Callback, so handleMessage runs
        // on that thread.
        sendHandler = new Handler(sendThread.getLooper(), this);
    }

    /**
     * Send events, returns true on HTTP 200.
     */
    public final boolean sendEvents(String events) throws IOException {
        String eventTrackUrl = DeviceParams.SingletonHolder.instance.adDataApiUrl + "/sdkdata/api/event/up";
        if (QBAdLog.isDebug()) {
            QBAdLog.d("new事件上报url {} ", eventTrackUrl);
            QBAdLog.d("new事件上报数据 {} ", events);
        }

        // The events string is inserted verbatim, so it must already be valid JSON, for example an
        // array, giving {"datas":[...]}.
        String json = "{\"datas\":" + events + "}";

        HttpRequest request = new DefaultHttpRequest();
        request.url = eventTrackUrl;
        AdSdk sdk = AdSdk.SdkHolder.instance;
        Objects.requireNonNull(sdk);
        request.headers = DeviceParams.SingletonHolder.instance.buildHeaders(sdk.context);
        request.method = 1;
        request.body = json.getBytes();
        HttpResponse response = httpClient.execute(request);

        // The body is read in full for logging. Only the status code decides the result, and an
        // IOException goes to the caller, which counts it as a failure.
        String responseBody = response.body().string();
        int code = response.code;

        QBAdLog.d("ReportHandler#run: code = {} body = {}", code, responseBody);
        return code == 200;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with any other code are consumed and ignored.
        if (msg.what != 256) return true;
        //檢測準入
        boolean networkAvailable = false;
        boolean permOk = true;
        try {
            Class<?> contextCompatClass = null;
            try {
                contextCompatClass = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception ignored) {
            }
            if (contextCompatClass == null) {
                try {
                    contextCompatClass = Class.forName("androidx.core.content.ContextCompat");
                } catch (Exception ignored) {
                }
            }
            if (contextCompatClass != null) {
                // checkSelfPermission returns 0 for granted, so any other value blocks the network
                // check. If ContextCompat is not found or reflection throws, permOk stays true.
                if (0 != ((Integer) contextCompatClass.getMethod("checkSelfPermission", Context.class, String.class)
                        .invoke(null, context, Manifest.permission.ACCESS_NETWORK_STATE))) {
                    QBAdLog.e("You can fix this by adding the following to your AndroidManifest.xml file:\n"
                            + "<uses-permission android:name=\"" + Manifest.permission.ACCESS_NETWORK_STATE + "\" />");
                    permOk = false;
                }
            }
        } catch (Exception e) {
            QBAdLog.e(e, "");
        }
        // 此处增加网络权限的判断；没有权限则不进行之后的网络判断
        if (permOk) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    Network network = cm.getActiveNetwork();
                    if (null != network) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        // The network counts as available only with Wi-Fi, Ethernet, cellular or
                        // VPN transport.
                        if (null != nc && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                            networkAvailable = true;
                        }
                    }
                }
            } catch (Exception e) {
                QBAdLog.e(e, "");
            }
        }
        if (networkAvailable) {

            //每次上传50条。上传失败。则说明网络已经断了或者出现其他问题，本次不再上传
            int count = 100;
            while (count > 0) {
                String[] eventBatch;
                synchronized (this.lock) {
                    EventStore events = (EventStore) AdDbProvider.getDatabase(context);
                    eventBatch = events.queryEvents(50);
                }
                if (eventBatch == null) {
                    break;
                }
                // The batch array carries the maximum event id at index 0 and the payload at index
                // 1. The id bounds the delete after a successful send.
                String maxId = eventBatch[0];
                boolean success = false;
                String errorMessage = "";
                try {
                    success = sendEvents(eventBatch[1]);
                } catch (Exception e) {
                    errorMessage = "Exception: " + e.getMessage();
                }
                if (success) {
                    synchronized (this.lock) {
                        EventStore events = (EventStore) AdDbProvider.getDatabase(context);
                        count = events.deleteEvents(maxId);
                    }
                    QBAdLog.d("Events flushed. [left = {}]", count);
                } else {
                    QBAdLog.d("Events flushed failure {}", errorMessage);
                    // A failed send ends this flush, and the batch stays stored for a later
                    // message.
                    count = 0;
                }
            }
        }
        // Always returns true, so the Handler treats every message as handled.
        return true;
    }
}
