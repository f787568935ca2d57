package ad.core.platform;

public class PlatformOptions {

    public static final class Builder {
        public String appName = "";
        public boolean multiProcess;
        public boolean debug;
    }

    public boolean multiProcess;
    public boolean debug;

    /**
     * Builder.appName is not copied. Only the multi-process and debug flags are kept.
     */
    public PlatformOptions(Builder builder) {
        this.multiProcess = builder.multiProcess;
        this.debug = builder.debug;
    }
}
