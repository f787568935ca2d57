/*
 * Marker interface with no members, implemented by AdParallelController.
 */
package ad.core;

public interface AdSource<T> {

}
