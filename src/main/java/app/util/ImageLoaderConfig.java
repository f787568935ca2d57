/*
 * Builds one shared MemoryCache when the class is first loaded, with both sides sized by the GL
 * maximum texture size.
 */
package app.util;

import android.opengl.GLES10;

import app.image.cache.MemoryCache;

public final class ImageLoaderConfig {

    public static MemoryCache imageCache;

    static {
        // GL 支持的最大纹理尺寸，至少取 2048
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Example: a reported 4096 gives a 4096 by 4096 cache, while a reported 1024 or an
        // unchanged 0 gives 2048.
        int maxW = Math.max(maxTextureSize[0], 2048);
        imageCache = new MemoryCache(maxW, maxW);
    }
}
