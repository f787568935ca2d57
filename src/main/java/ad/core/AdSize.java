package ad.core;

public class AdSize {
    public String codeId;
    public int type;
    public float width = -1;
    public float height = -2;
    public int adCount = 1;
    public String extra;

    /**
     * Only codeId, type and extra are copied. width, height and adCount keep -1, -2 and 1, and a
     * null extra becomes "".
     */
    private AdSize(AdSizeBuilder builder) {
        this.codeId = builder.codeId;
        this.type = builder.type;
        this.extra = builder.extra == null ? "" : builder.extra;
    }

    public static class AdSizeBuilder {
        public String codeId;
        public int type;
        public String extra;

        public AdSize build() {
            return new AdSize(this);
        }
    }
}
