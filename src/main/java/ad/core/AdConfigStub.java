/*
 * Declares an empty public class with no fields or methods.
 */
package ad.core;

public class AdConfigStub {
}
