/*
 * Decrypts successful HTTP response bodies: the body text loses every double quote, goes through
 * AesDecryptor, and the trimmed result replaces the body with the original content type. Failed
 * responses, null bodies and any decryption error return the response untouched.
 */
package app.network.interceptor

import app.util.AesDecryptor
import app.util.AppLogger
import kotlin.text.Charsets.UTF_8
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

//解密拦截器
class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            return response
        }

        val responseBody = response.body
        if (responseBody == null) {
            AppLogger.info("响应体为空")
            return response
        }

        return try {
            val source = responseBody.source()
            // Buffers the whole body, then reads a clone so the original source stays unconsumed
            // and the untouched response returned by the catch branch is still readable.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer

            val contentType = responseBody.contentType()
            val charset = contentType?.charset(UTF_8) ?: UTF_8

            var bodyString = buffer.clone().readString(charset).replace("\"", "")

            bodyString = AesDecryptor.decrypt(bodyString).toString()
            AppLogger.info("解密后数据:$bodyString")

            val newBody = bodyString.trim().toResponseBody(contentType)
            return response.newBuilder().body(newBody).build()
        } catch (e: Exception) {
            AppLogger.error("解密异常====》$e")
            response
        }
    }
}
