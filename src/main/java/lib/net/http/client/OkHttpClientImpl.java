/*
 * Maps an HttpRequest onto an OkHttp call and runs it synchronously on the calling thread. The
 * whole response body is copied into memory before try-with-resources closes the response, so the
 * returned HttpResponse outlives the call.
 */
package lib.net.http.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp client. Its constructor throws (NoClassDefFoundError) where OkHttp is not on the class path.
 */
public class OkHttpClientImpl implements HttpOrOkHttpClient {
    private final OkHttpClient client;

    public OkHttpClientImpl() {
        client = new OkHttpClient();
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url);
        // The media type is tracked so the body's type matches a Content-Type header, whatever the
        // case of its name.
        String contentType = JSON_TYPE;
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
                if (header.getKey().equalsIgnoreCase("Content-Type")) contentType = header.getValue();
            }
        }
        // Any other method keeps the builder's default of GET, and a null body posts as empty.
        if (request.method == 1) {
            byte[] body = request.body == null ? new byte[0] : request.body;
            // MediaType.get throws IllegalArgumentException when the value is not a valid media
            // type.
            builder.post(RequestBody.create(body, MediaType.get(contentType)));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            return new HttpResponse(response.code(), response.headers().toMultimap(), bytes.length,
                    new ByteArrayInputStream(bytes));
        }
    }
}
