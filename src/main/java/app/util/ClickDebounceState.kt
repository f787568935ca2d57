package app.util

/**
 * Process-wide mutable values that start at zero on each launch.
 */
object StatsHolder {
    @JvmField
    var dailyCount: Int = 0
    @JvmField
    var lastTimestamp: Long = 0L
}
