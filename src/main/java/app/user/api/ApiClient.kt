/*
 * Builds one Retrofit instance over an OkHttp client with header, encrypt, decrypt and
 * body-logging interceptors and a Gson converter that checks the response envelope. Constructing
 * ApiClient through Holder.instance stores that Retrofit in the companion field. Code reading
 * ApiClient.retrofit before any instance exists gets UninitializedPropertyAccessException.
 */
package app.user.api

import app.user.api.converter.GsonConverterFactory
import app.network.interceptor.DecryptInterceptor
import app.network.interceptor.EncryptInterceptor
import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.NetworkLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class ApiClient private constructor() {

    companion object {
        lateinit var retrofit: Retrofit
    }

    object Holder {
        var instance = ApiClient()
    }

    /**
     * The setting "qmssl.api.base" (a system property) points the client at another server.
     */
    private fun apiBaseUrl(): String{
        // Retrofit rejects a base URL that does not end in "/", so an override must keep the
        // trailing slash.
        return System.getProperty("qmssl.api.base") ?: "https://service.example/api/"
    }

    private val loggingInterceptor = HttpLoggingInterceptor(NetworkLogger()).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    private val gson: Gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .setLenient()
                .create()

    /**
     * This block must stay below loggingInterceptor and gson, because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        fun createClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)

            // OkHttp runs these in the order added for requests and in reverse for responses, so
            // the logger, added last, sees requests after the other three and responses before
            // them.
            builder.run {
                addInterceptor(HeaderInterceptor())
                addInterceptor(EncryptInterceptor())
                addInterceptor(DecryptInterceptor())
                addInterceptor(loggingInterceptor)
            }
            return builder.build()
        }
        val retrofitClient: OkHttpClient = createClient()

        retrofit = Retrofit.Builder()
                .client(retrofitClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory(gson))
                .baseUrl(apiBaseUrl())
                .build()
    }

    fun createApi(): ApiService {
        return retrofit.create(ApiService::class.java)
    }
}
