package app.http;

/** What a request callback learns of its request. */
public interface RequestContext {
    boolean isCancelled();
}
