/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package ad.core;

public interface AdMarker {
}
