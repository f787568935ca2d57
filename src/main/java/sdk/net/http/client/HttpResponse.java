/*
 * Pairs a status code with a body; isSuccess holds for codes 200 through 299.
 */
package sdk.net.http.client;

public class HttpResponse<T> {
    public final int code;
    public final T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}
