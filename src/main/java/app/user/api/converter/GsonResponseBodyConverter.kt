/*
 * Reads the response body as a string and parses it once as an untyped RepoEntity to check its
 * code. Empty or null input and any code but "1" raise ApiException. Otherwise the same JSON is
 * parsed again with the typed adapter.
 */
package app.user.api.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import app.network.error.ApiException
import app.user.api.RepoEntity
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

class GsonResponseBodyConverter<T> internal constructor(
        private val mGson: Gson,
        private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }

    override fun convert(value: ResponseBody): T {
        val json = value.string()
        // The raw class only exposes code and msg here; data comes back untyped and is passed on
        // only in the error.
        val response = mGson.fromJson(json, RepoEntity::class.java)
        if (json.isEmpty() || response == null) {
            value.close()
            throw ApiException("10000", null, null)
        }
        // e.g. {"code":"0","msg":"x","data":null} throws ApiException("0", "x", null).
        if (response.code != "1") {
            value.close()
            throw ApiException(response.code, response.errorMessage, response.data)
        }
        val contentType = value.contentType()
        // Uses the header's charset if it names one, else UTF-8.
        val charset = contentType?.charset(UTF8) ?: UTF8
        // The body stream is already consumed, so the full envelope is parsed again from the string.
        val inputStream = ByteArrayInputStream(json.toByteArray(charset))
        val reader = InputStreamReader(inputStream, charset)
        val jsonReader = mGson.newJsonReader(reader)
        try {
            return adapter.read(jsonReader)
        } finally {
            value.close()
        }
    }
}
