/*
 * Callback for image load progress that receives the image URI, the target view, and current and
 * total counts.
 */
package app.image.listener;

import android.view.View;

/**
 * @description: 图片加载进度监听
 */
public interface ProgressListener {

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
