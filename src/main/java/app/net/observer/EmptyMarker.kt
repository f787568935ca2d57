/*
 * An empty class with no members; its annotation silences unused warnings.
 */
package app.net.observer

@Suppress("unused")
class EmptyMarker
