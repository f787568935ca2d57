package ad.core.platform;

public class PlatformOptions {

    public static final class Builder {
        public String appName = "";
        public boolean sandbox;
        public boolean testAds;
    }

    public boolean useSandbox;
    public boolean useTestAds;

    /**
     * Builder.appName is not copied. Only the sandbox and test-ads flags are kept.
     */
    public PlatformOptions(Builder builder) {
        this.useSandbox = builder.sandbox;
        this.useTestAds = builder.testAds;
    }
}
