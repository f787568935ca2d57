package app.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts [millisInFuture] down on the main thread: onTick every [interval] ms with the time left,
 * onFinish at zero. Unlike android.os.CountDownTimer it can be paused and resumed.
 */
abstract class CountDownTimer(private val millisInFuture: Long, private val interval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = millisInFuture
    private var endAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val left = endAt - SystemClock.elapsedRealtime()
            if (left <= 0) {
                running = false
                remaining = 0
                onFinish()
            } else {
                onTick(left)
                handler.postDelayed(this, minOf(interval, left))
            }
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start() {
        remaining = millisInFuture
        run()
    }

    private fun run() {
        handler.removeCallbacks(tick)
        running = true
        endAt = SystemClock.elapsedRealtime() + remaining
        tick.run()
    }

    fun cancel() {
        handler.removeCallbacks(tick)
        running = false
    }

    fun pause() {
        if (running) {
            remaining = maxOf(0L, endAt - SystemClock.elapsedRealtime())
            cancel()
        }
    }

    fun resume() {
        if (!running && remaining > 0) run()
    }

    /** Stops it for good; a released timer is not started again. */
    fun release() {
        cancel()
        remaining = 0
    }
}
