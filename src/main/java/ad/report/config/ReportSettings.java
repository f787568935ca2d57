package ad.report.config;

/** Report switch of the SDK's own price log; -1 means off. */
public class ReportSettings {
    public int state = -1;

    public static class Holder {
        public static final ReportSettings INSTANCE = new ReportSettings();
    }
}
