/*
 * Empty class with no fields or methods.
 */
package app.image.listener;

public class ImageSpec {
}
