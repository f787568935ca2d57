/*
 * One shared instance fetches each URL on a new thread and posts the decoded bitmap back to the
 * view's thread.
 */
package app.media.image.loader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** The app's image loader: a URL decoded off the main thread, then set on the ImageView. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, ImageView view) {
        // An empty or null URL, or a null view, returns before any thread starts.
        if (TextUtils.isEmpty(url) || view == null) return;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A null decode or any thrown exception leaves the view's current image untouched.
                if (bitmap != null) view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception ignored) {
            }
        }, "image-load").start();
    }
}
