/*
 * Queues ad-server calls on one daemon thread, so they run one at a time in the order given.
 * request builds a GET URL from commonParams followed by the caller's params and hands the status
 * and text to a ResponseCallback. execute posts a body and parses the answer into an ApiCallResult
 * for an ApiCallback. Both go through send for the HttpURLConnection exchange.
 */
package sdk.net.http.client;

import android.net.Uri;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.core.AdRequestParams;
import app.http.ApiCallResult;
import app.http.ApiCallback;
import sdk.net.http.json.JsonParser;

/**
 * The SDK's shared asynchronous client for the ad server: GET with the common parameters plus the
 * request's own, or POST of a body; answers go to the callback's looper.
 */
public class HttpClient {
    /**
     * This map is read at each request call, so a change applies only to later calls.
     */
    public final Map<String, String> commonParams = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ad-http");
        thread.setDaemon(true);
        return thread;
    });

    public static String buildUrl(boolean withParams, String url, AdRequestParams params) {
        if (!withParams || params == null) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Pair<String, String> pair : params.getParamsList()) {
            builder.appendQueryParameter(pair.first, pair.second);
        }
        return builder.build().toString();
    }

    public void request(String url, AdRequestParams params, ResponseCallback<?> callback) {
        AdRequestParams all = new AdRequestParams();
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            all.put(entry.getKey(), entry.getValue());
        }
        if (params != null) {
            List<Pair<String, String>> list = params.getParamsList();
            for (Pair<String, String> pair : list) all.put(pair.first, pair.second);
        }
        // The URL is fixed here on the caller's thread, before the task is queued.
        HttpRequest request = new HttpRequest("GET", buildUrl(true, url, all), null);
        executor.execute(() -> {
            try {
                String[] answer = send(request, null, null);
                callback.deliver(request, Integer.parseInt(answer[0]), answer[1]);
            } catch (Exception e) {
                // Connection and read failures, and any exception thrown by deliver itself, end
                // here.
                callback.fail(request, e);
            }
        });
    }

    public HttpRequest createRequest(String method, String url, Map<String, String> headers, Map<String, String> params, ApiCallback<?> callback) {
        // Only method, url and headers go into the request; the body and its type come later with
        // execute.
        return new HttpRequest(method, url, headers);
    }

    /** Sends the body; the answer's {code, data} goes to the callback on this worker thread. */
    public <T> void execute(HttpRequest request, byte[] body, String contentType, ApiCallback<T> callback, Object tag) {
        executor.execute(() -> {
            try {
                String[] answer = send(request, body, contentType);
                // Any status is parsed, not only 2xx, and request.success tells them apart; a null
                // parse becomes an empty ApiCallResult.
                ApiCallResult<T> result = new JsonParser().fromJson(answer[1], ApiCallResult.class);
                callback.onSuccess(request, result == null ? new ApiCallResult<>() : result);
            } catch (Exception e) {
                callback.onFailure(request, e);
            }
        });
    }

    /**
     * Returns the status as text and the body as UTF-8; e.g. a 404 with a JSON body gives {"404",
     * that JSON} and leaves request.success false.
     */
    static String[] send(HttpRequest request, byte[] body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod(request.method);
        // Ten-second connect and read limits; a timeout throws and reaches the caller's catch.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            // This is set after the request's headers, so it replaces a Content-Type among them;
            // it is sent only with a body.
            if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        request.success = code >= 200 && code < 300;
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = stream.read(buffer)) != -1) bytes.write(buffer, 0, read);
            }
        }
        connection.disconnect();
        return new String[]{String.valueOf(code), bytes.toString(StandardCharsets.UTF_8.name())};
    }
}
