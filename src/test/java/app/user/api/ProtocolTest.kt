/*
 * Checks the request and answer protocol in two ways. Some tests swap ApiClient.retrofit for a
 * copy whose base URL points at a local HttpServer: it keeps the last request's headers and body
 * and answers 200 with no body. Other tests call the TestBackend server through the normal client.
 * Each test starts its own capture server on a free port and stops it afterward. viaCapture puts
 * the original Retrofit back in a finally block, so a failing assertion inside it does not leave
 * later calls aimed at the capture.
 */
package app.user.api

import app.lottery.view.ProfileView
import app.lottery.entity.ConfigEntity
import app.question.presenter.ProfilePresenter
import app.util.MmkvStore
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import com.qb.secret.CipherUtil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestBackend
import java.net.InetSocketAddress
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The request and answer protocol through the app's own client and interceptors: against a bare
 * local endpoint that records what arrives, and against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ProtocolTest {
    /**
     * Created in startCapture and stopped in stopCapture for every test.
     */
    private lateinit var capture: HttpServer
    private var headers: Map<String, String> = emptyMap()
    private var body = ""
    /**
     * Logs what the profile presenter shows, in order; the tests compare the whole list.
     */
    private val shown = mutableListOf<String>()

    private val screen = object : ProfileView {
        override fun showConfig(config: ConfigEntity) { shown += "config" }
        override fun showUserInfo(user: UserEntity?) { shown += "user" }
        override fun showUserBalance(entity: UserEntity) { shown += "balance" }
        override fun showLoading() { shown += "loading" }
        override fun hideLoading() { shown += "hide" }
        override fun showError() { shown += "error" }
    }

    @Before
    fun startCapture() {
        TestBackend.server
        // Port 0 takes any free port, and a backlog of 0 uses the system default; the real port is
        // read from capture.address.
        capture = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        capture.createContext("/") { exchange ->
            headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // A length of -1 sends the 200 status with no body at all.
            exchange.sendResponseHeaders(200, -1) // an empty answer
            exchange.close()
        }
        capture.start()
    }

    @After
    fun stopCapture() = capture.stop(0)

    /** Points the app's Retrofit at the capture endpoint for [block], keeping its client and converters. */
    private fun viaCapture(block: () -> Unit) {
        // Touching Holder.instance first makes sure ApiClient.retrofit is set up before it is read
        // and saved.
        val real = ApiClient.Holder.instance.let { ApiClient.retrofit }
        // newBuilder keeps the same OkHttp client, interceptors and converters and only changes
        // the base URL. Retrofit needs the trailing slash for a base URL that has a path.
        ApiClient.retrofit = real.newBuilder().baseUrl("http://127.0.0.1:${capture.address.port}/api/").build()
        try { block() } finally { ApiClient.retrofit = real }
    }

    @Test
    fun postBodyIsSentEncryptedWithTheAppHeaders() {
        MmkvStore.put("USER_TOKEN", "token-123")
        viaCapture {
            val code = ApiClient.Holder.instance.createApi()
                .login(hashMapOf("deviceId" to "dev-1", "umengId" to "u-1"))
                .map { it.code }.onErrorReturnItem("failed").blockingFirst()
            assertEquals("failed", code) // the empty answer fails the call
        }
        assertNotEquals("", body)
        assertTrue(!body.contains("dev-1"))
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(CipherUtil.getSecretKey("ASXLD").toByteArray(), "AES"))
        // The body is Base64 text. Decoding it and decrypting with AES/ECB/PKCS5Padding, using the
        // key from CipherUtil.getSecretKey, yields JSON that holds the login map.
        val plain = String(cipher.doFinal(Base64.getDecoder().decode(body)))
        assertTrue(plain, plain.contains("\"deviceId\":\"dev-1\""))
        assertEquals("official", headers["channel"])
        assertEquals("android", headers["platform"])
        assertEquals("token-123", headers["token"])
        assertEquals("1.0.0", headers["appversion"])
        assertEquals("ffffffffffffffffffffffff", headers["devicecode"]) // no consent yet
        // Each request also carries a request id and a timestamp.
        assertTrue(headers.containsKey("requestid") && headers.containsKey("ts"))
    }

    @Test
    fun emptyAnswerReachesTheListenersErrorPath() {
        val presenter = ProfilePresenter().apply { onAttach(screen) }
        viaCapture {
            presenter.loadProfile()
            TestBackend.awaitMain { "error" in shown }
        }
        // An empty answer shows loading and then error, with no hide in between.
        assertEquals(listOf("loading", "error"), shown)
    }

    @Test
    fun encryptedAnswerOfTheServerIsReadAndAnErrorCodeIsAnError() {
        val presenter = ProfilePresenter().apply { onAttach(screen) }
        // no login: the server answers userInfo with an error code
        MmkvStore.put("USER_TOKEN", "")
        presenter.loadProfile()
        TestBackend.awaitMain { "error" in shown }
        assertEquals(listOf("loading", "error"), shown)
        // config needs no login: its encrypted answer is decrypted and parsed
        ApiClient.Holder.instance.createApi().config().blockingFirst().let {
            // Code "1" marks a successful answer; data is parsed from the decrypted body.
            assertEquals("1", it.code)
            assertTrue(it.data.lotteryList.size == 8)
        }
    }
}
