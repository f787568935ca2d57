package standin

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * One stand-in server per test sandbox; the app's settings "qmssl.api.base", "qmssl.report.base" and
 * "qmssl.ad.base" point at it before the app's clients and the ad SDK are first used.
 */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also {
            System.setProperty("qmssl.api.base", it.baseUrl())
            System.setProperty("qmssl.report.base", "http://127.0.0.1:${it.port()}/")
            System.setProperty("qmssl.ad.base", "http://127.0.0.1:" + it.port())
        }
    }

    /** Runs the main looper until [done] holds: answers come back on the main thread. */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the answer" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
