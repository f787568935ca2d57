/*
 * Encrypts outgoing POST bodies: the body is serialized, trimmed, AES-encrypted with a key from
 * CipherUtil, Base64-encoded and sent in place of the original with the same content type.
 * Non-POST, bodiless and multipart requests pass through unchanged, as does the original request
 * if reading the body throws.
 */
package app.network.interceptor

import app.util.AppLogger
import app.util.Base64Encoder
import com.qb.secret.CipherUtil
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets.UTF_8
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

// 加密拦截器
class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.method.lowercase(Locale.ROOT).trim() != "post") {
            return chain.proceed(request)
        }

        val body = request.body ?: return chain.proceed(request)

        val contentType = body.contentType()
        val inCharset = contentType?.charset(UTF_8) ?: UTF_8
        if (contentType?.type?.lowercase(Locale.ROOT) == "multipart") {
            return chain.proceed(request)
        }

        val newRequest = try {
            val tempBuffer = Buffer()
            body.writeTo(tempBuffer)

            val bodyParam = tempBuffer.readString(inCharset).trim()
            AppLogger.info("POST传参：$bodyParam")

            val encryptParam = try {
                // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte body becomes one 16-byte
                // block, which Base64 turns into 24 characters.
                val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                val key = CipherUtil.getSecretKey("ASXLD")
                // The key string must yield 16, 24 or 32 bytes or init throws; the inner catch
                // then yields an empty string, which is sent as the body.
                val keySpec = SecretKeySpec(key.toByteArray(), "AES")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec)
                val bodyBytes = bodyParam.toByteArray()
                val cipherBytes = cipher.doFinal(bodyBytes)
                Base64Encoder.encode(cipherBytes)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            val encryptBody = encryptParam.toRequestBody(contentType)
            request.newBuilder().post(encryptBody).build()
        } catch (e: Exception) {
            AppLogger.error("加密异常====》$e")
            return chain.proceed(request)
        }

        return chain.proceed(newRequest)
    }
}
