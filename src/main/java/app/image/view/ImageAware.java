package app.image.view;

/**
 * Marker for views that the image loader works with.
 */
public interface ImageAware {
}
