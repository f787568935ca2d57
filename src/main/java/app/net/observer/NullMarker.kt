/*
 * An empty class without members; presenters hold one as their observer field.
 */
package app.net.observer

@Suppress("unused")
class NullMarker
