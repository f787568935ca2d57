package app.http;

/** The ad server's {code, data} answer. */
public class ApiCallResult<T> {
    public int code;
    public T data;
}
