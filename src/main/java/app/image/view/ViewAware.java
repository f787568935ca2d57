package app.image.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.util.ImageLogger;

/**
 * The view is held weakly so this wrapper never keeps it alive; every access must handle a cleared
 * reference.
 */
public abstract class ViewAware implements ImageAware {
  public Reference<View> viewReference;
  public boolean drawableSet;

  /**
   * {@link View} reference will be {@linkplain WeakReference weak}!
   *
   * @param view {@link View} to work with
   * @throws IllegalArgumentException if <b>view</b> is null
   */
  public ViewAware(View view) {
    if (view == null) throw new IllegalArgumentException("view must not be null");
    viewReference = new WeakReference<>(view);
    drawableSet = true;
  }

  /**
   * <b>Note:</b> If {@link View} reference is lost (GC has cleared it) then the hash code of this
   * object will be returned.
   *
   * @return Unique ID of specified view
   */
  public int getViewHashCode() {
    View view = viewReference.get();
    // Once the view is collected this falls back to the wrapper's own hash, so the id changes
    // after GC.
    return view == null ? super.hashCode() : view.hashCode();
  }

  /** @return True if current Drawable is set to view */
  public boolean setDrawable(Drawable drawable) {
    // Views are touched only on the main thread; from any other thread the drawable is dropped and
    // false returned.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // The cast below throws ClassCastException if the wrapped view is not an ImageView.
      View imageView = viewReference.get();
      if (imageView != null) {
        ((ImageView) imageView).setImageDrawable(drawable);
        // Animated drawables are started here, so callers need not start them.
        if (drawable instanceof AnimationDrawable) {
          ((AnimationDrawable) drawable).start();
        }
        return true;
      }
    } else {
      ImageLogger.log(
          Log.WARN,
          null,
          "Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
    }

    return false;
  }
}
