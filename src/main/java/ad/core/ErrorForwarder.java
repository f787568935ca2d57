package ad.core;

public final class ErrorForwarder implements AdSdk.AdPlugin {
    public final BaseAdLoader owner;
    public final String key;

    public ErrorForwarder(BaseAdLoader owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    /**
     * code is not forwarded. owner receives key, msgId and message.
     */
    public final void forwardError(String code, int msgId, String message) {
        owner.onLoadError(key, msgId, message);
    }
}
