package app.http;

/** Callback of a POST on the shared client. */
public abstract class ExpiredClickListener<T> {
    public final boolean expiredFlag;

    public ExpiredClickListener(boolean expiredFlag) {
        this.expiredFlag = expiredFlag;
    }

    public abstract void onFailure(RequestContext requestContext, Throwable throwable);

    public abstract void onSuccess(RequestContext requestContext, ApiCallResult<T> result);
}
