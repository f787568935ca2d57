/*
 * Holds a finished HTTP answer: its status, headers, a byte length, and a body wrapped around the
 * stream the client passed. HttpClientImpl and OkHttpClientImpl pass in-memory streams, so their
 * bodies need no open connection.
 */
package lib.net.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class HttpResponse {
    public final int code;
    public final Map<String, List<String>> headers;
    public final int length;
    private final Body body;

    public HttpResponse(int code, Map<String, List<String>> headers, int length, InputStream stream) {
        this.code = code;
        this.headers = headers;
        this.length = length;
        this.body = new Body(stream);
    }

    public Body body() {
        return body;
    }

    public static final class Body {
        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream;
        }

        /** The whole body as UTF-8 text ("" when there is none); a read failure comes out unchecked. */
        public String string() {
            // The stream is read to its end and closed, so the text can be had once; with an
            // in-memory stream a second call gives "".
            if (stream == null) return "";
            try (InputStream in = stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
