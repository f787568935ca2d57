/*
 * Checks ImageViewTarget in four ways. setDrawable puts a drawable into its ImageView and starts
 * an AnimationDrawable, but returns false and changes nothing off the main thread. getIntField
 * reads ImageView int fields by name. Two string resources under the R$string class resolve to the
 * same text as the appcompat ones.
 */
package app.image.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTargetTest {
    private final android.content.Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void showsDrawableInItsImageViewAndStartsAnimations() {
        ImageView imageView = new ImageView(context);
        ImageViewTarget target = new ImageViewTarget(imageView);
        // A 4x4 bitmap is enough for a real BitmapDrawable.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        assertTrue(target.setDrawable(drawable));
        assertSame(drawable, imageView.getDrawable());
        assertSame(imageView, target.getView());

        // Two 100 ms frames give the animation something to run; isRunning then checks that
        // setDrawable started it.
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new ColorDrawable(0xFFFF0000), 100);
        animation.addFrame(new ColorDrawable(0xFF00FF00), 100);
        assertTrue(target.setDrawable(animation));
        assertTrue(animation.isRunning());
    }

    @Test
    public void refusesDrawableOffTheMainThread() throws InterruptedException {
        ImageView imageView = new ImageView(context);
        ImageViewTarget target = new ImageViewTarget(imageView);
        AtomicBoolean result = new AtomicBoolean(true);
        // result starts true, so only a false return from setDrawable on the worker passes.
        Thread worker = new Thread(() -> result.set(target.setDrawable(new ColorDrawable(0xFF0000FF))));
        worker.start();
        // join also makes the worker's write visible before the main thread reads it.
        worker.join();
        assertFalse(result.get());
        // The call made off the main thread leaves the view without a drawable.
        assertEquals(null, imageView.getDrawable());
    }

    @Test
    public void readsOnlyBoundedIntFieldsOfImageView() {
        ImageView imageView = new ImageView(context);
        // setMaxWidth stores 120 in mMaxWidth, which getIntField returns as is.
        imageView.setMaxWidth(120);
        assertEquals(120, ImageViewTarget.getIntField(imageView, "mMaxWidth"));
        // unset (Integer.MAX_VALUE) and missing fields both give 0
        assertEquals(0, ImageViewTarget.getIntField(imageView, "mMaxHeight"));
        assertEquals(0, ImageViewTarget.getIntField(imageView, "noSuchField"));
    }

    @Test
    public void numericStringIdsOfTheFirstCommitResolveToTheirStrings() {
        // Each pair names the same resource through androidx.appcompat.R and through the R$string
        // class, and both must give the same text.
        assertEquals(context.getString(androidx.appcompat.R.string.abc_action_mode_done),
                context.getString(com.bumptech.glide.R$string.abc_action_mode_done));
        assertEquals(context.getString(androidx.appcompat.R.string.search_menu_title),
                context.getString(com.bumptech.glide.R$string.search_menu_title));
    }
}
