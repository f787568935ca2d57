package app.image.cache;

/**
 * In-memory image cache, sized by the largest image it keeps.
 */
public class MemoryCache {
    public final int maxImageWidth;
    public final int maxImageHeight;

    public MemoryCache(int maxImageWidth, int maxImageHeight) {
        this.maxImageWidth = maxImageWidth;
        this.maxImageHeight = maxImageHeight;
    }
}
