/*
 * Sends HttpLoggingInterceptor lines to AppLogger.info, which logs only when enabled.
 */
package app.network.interceptor

import app.util.AppLogger
import okhttp3.logging.HttpLoggingInterceptor

class NetworkLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        AppLogger.info(message)
    }
}
