/*
 * Strategy that picks an ad result for a given origin unit.
 */
package ad.core;

public interface BidResultSelector<T> {

    T select(AdUnitInfo origin, T ad);

}
