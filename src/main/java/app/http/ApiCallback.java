package app.http;

/** Callback of a POST on the shared client. */
public abstract class ApiCallback<T> {
    public final boolean expiredFlag;

    public ApiCallback(boolean expiredFlag) {
        this.expiredFlag = expiredFlag;
    }

    public abstract void onFailure(RequestContext requestContext, Throwable throwable);

    public abstract void onSuccess(RequestContext requestContext, ApiCallResult<T> result);
}
