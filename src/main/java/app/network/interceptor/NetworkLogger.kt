package app.network.interceptor

import app.util.AppLogger

class NetworkLogger : i.b.a.b {
    override fun a(message: String) {
        AppLogger.info(message)
    }
}
