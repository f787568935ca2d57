package ad.core;

public class AdSize {
    public String codeId;
    public int type;
    public float width = -1;
    public float height = -2;
    public String extra;

    /**
     * Only codeId, type and extra are copied. width and height keep -1 and -2, and a null extra
     * becomes "".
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
