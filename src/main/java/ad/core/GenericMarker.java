package ad.core;

/**
 * Declares no methods.
 */
public interface GenericMarker<T> {
}
