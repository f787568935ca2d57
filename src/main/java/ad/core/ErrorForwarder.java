package ad.core;

public final class ErrorForwarder implements AdSdk.LoadFailureListener {
    public final BaseAdLoader owner;
    public final String key;

    public ErrorForwarder(BaseAdLoader owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    /**
     * unitId is not forwarded. owner receives key, code and message.
     */
    public final void forwardError(String unitId, int code, String message) {
        owner.onLoadError(key, code, message);
    }
}
