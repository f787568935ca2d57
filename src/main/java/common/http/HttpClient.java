package common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The SDK's synchronous client: one request on the calling thread. */
public class HttpClient {

    public static class Builder {
        public String url;
        /** 0 = GET, 1 = POST. */
        public int method;
        public byte[] body;
        public Map<String, String> headers = new HashMap<>();

        public Builder headers(Map<String, String> headers) {
            if (headers != null) this.headers.putAll(headers);
            return this;
        }
    }

    public static class DefaultBuilder extends Builder {
    }

    public static class Response {
        public final int code;
        private final Body body;

        public Response(int code, String text) {
            this.code = code;
            this.body = new Body(text);
        }

        public Body body() {
            return body;
        }
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }

    /** I/O failures come out unchecked, to the caller. */
    public Response execute(Builder builder) {
        try {
            return send(builder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Response send(Builder builder) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
        connection.setRequestMethod(builder.method == 1 ? "POST" : "GET");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (builder.body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(builder.body);
            }
        }
        int code = connection.getResponseCode();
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
        return new Response(code, bytes.toString(StandardCharsets.UTF_8.name()));
    }
}
