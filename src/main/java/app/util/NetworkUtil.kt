package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.melnetec.qmssl.App

object NetworkUtil {
    /**
     * Resolved once, on first use of this object, so App.instance must already be set by
     * then.
     */
    @JvmField
    val connectivityManager =
        getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun getContext(): Context {
        return App.instance
    }

    /**
     * False when there is no active network or its capabilities cannot be read.
     */
    fun hasInternet(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

}
