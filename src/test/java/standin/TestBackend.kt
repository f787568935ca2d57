package standin

import android.os.Looper
import app.glide.UserHolder
import app.net.observer.CodeLoginMapper
import app.user.api.ApiClient
import app.util.MmkvStore
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

    /**
     * Runs the main looper until [done] holds: answers come back on the main thread. The looper's
     * clock moves on as it waits, so delayed work of the app comes due too.
     */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the answer" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /**
     * Signs a new user in as the splash screen does (consent, config, device login then WeChat code
     * login, user kept), so a test can open the main screen directly.
     */
    fun signIn(device: String = "device-" + System.nanoTime()): UserEntity {
        server
        MmkvStore.put("AGREE_PRIVATE_FLAG", true)
        val api = ApiClient.Holder.instance.createApi()
        UserHolder.config = api.config().blockingFirst().data
        val user = api.login(hashMapOf("deviceId" to device, "umengId" to device))
            .flatMap(CodeLoginMapper("wx-$device")).blockingFirst().data
        UserHolder.user = user
        MmkvStore.mmkv?.encode("USER", user)
        return user
    }
}
