/*
 * Gives Retrofit converters that use the shared Gson in both directions by looking up the
 * TypeAdapter for the declared type and wrapping it. Annotations are ignored and neither method
 * returns null, so this factory claims every body type.
 */
package app.user.api.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class GsonConverterFactory(val gson: Gson) : Converter.Factory() {

    override fun requestBodyConverter(type: Type,
                               parameterAnnotations: Array<Annotation>,
                               methodAnnotations: Array<Annotation>,
                               retrofit: Retrofit): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonRequestBodyConverter(gson, adapter)
    }

    override fun responseBodyConverter(type: Type,
                                annotations: Array<Annotation>,
                                retrofit: Retrofit): Converter<ResponseBody, *> {
        // The type is the full declared one, e.g. RepoEntity<UserEntity>, so the adapter reads the
        // whole envelope.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(gson, adapter)
    }
}
