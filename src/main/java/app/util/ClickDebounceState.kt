package app.util

/**
 * Process-wide mutable values that start at zero on each launch.
 * DebouncedClickListener keeps in them the hash of the view last clicked and the time of the click.
 */
object ClickDebounceState {
    @JvmField
    var lastViewHash: Int = 0
    @JvmField
    var lastClickTime: Long = 0L
}
