/*
 * Serializes a request value as UTF-8 JSON through the shared Gson's writer settings into an
 * in-memory buffer, then wraps those bytes as an application/json body.
 */
package app.user.api.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class GsonRequestBodyConverter<T> internal constructor(
        private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes characters still held by the OutputStreamWriter into the buffer; reading
        // the buffer before this could give a truncated body.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
