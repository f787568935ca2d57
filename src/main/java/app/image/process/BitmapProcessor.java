/*
 * Single-method hook that takes a loaded Bitmap and returns the Bitmap to use in its place.
 */
package app.image.process;

import android.graphics.Bitmap;

/**
 * @description: 图片加载处理器
 */
public interface BitmapProcessor {

    Bitmap process(Bitmap bitmap);
}
