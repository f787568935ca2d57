package app.image.view;

import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

import app.util.ImageLogger;

/** Wrapper for {@link ImageView}. Processes some ImageView-specific tasks. */
public class ImageViewTarget extends ViewAware {
  public ImageViewTarget(ImageView imageView) {
    super(imageView);
  }

  /** Is used for getting value of {@link android.widget.ImageView} of int field via reflection */
  public static int getIntField(Object imageView, String fieldName) {
    try {
      // The field must be declared by ImageView itself, since subclass fields are not searched.
      Field field = ImageView.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      int fieldValue = (Integer) field.get(imageView);
      // Only values above 0 and below Integer.MAX_VALUE are returned; those two limits, like a
      // missing field or failed read, all give 0.
      if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
        return fieldValue;
      }
    } catch (Exception e) {
      ImageLogger.error(e);
    }
    return 0;
  }

  public View getView() {
    final ImageView imageView = (ImageView) viewReference.get();
    return imageView;
  }
}
