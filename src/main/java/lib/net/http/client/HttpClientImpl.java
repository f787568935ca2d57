/*
 * Runs one request per execute call on the calling thread. It opens the connection, sets method,
 * headers and body, reads the whole answer into memory, then disconnects. Because the body is
 * buffered before the finally block disconnects, the returned HttpResponse stays readable after
 * the connection is gone.
 */
package lib.net.http.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The HttpURLConnection client, for where OkHttp is not there.
 */
public class HttpClientImpl implements HttpOrOkHttpClient {
    /** The socket factory of https connections; null keeps the default. */
    private final SSLSocketFactory sslSocketFactory;

    public HttpClientImpl(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // The factory applies only to https URLs; plain http connections ignore it.
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        try {
            // Any method value other than 1 is sent as GET.
            connection.setRequestMethod(request.method == 1 ? "POST" : "GET");
            // This is set before the caller's headers, so a Content-Type among them replaces it.
            if (request.method == 1) connection.setRequestProperty("Content-Type", JSON_TYPE);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.method == 1) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // A null body still opens and closes the stream, which sends an empty POST.
                    if (request.body != null) out.write(request.body);
                }
            }
            int code = connection.getResponseCode();
            // A status of 400 or above is read from the error stream, which may be null and then
            // leaves the body empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = stream.read(buf)) != -1; ) {
                        bytes.write(buf, 0, n);
                    }
                }
            }
            // length is the count of bytes buffered, not the Content-Length header.
            return new HttpResponse(code, connection.getHeaderFields(), bytes.size(),
                    new ByteArrayInputStream(bytes.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
