/*
 * Supplies app-level identity values: a device id kept in MmkvStore, manifest meta-data strings
 * and the package version name. getDeviceId generates an id only after the stored
 * privacy-agreement flag is set. It builds the source object once under a class lock, keeps it in
 * a shared static, and persists the resulting id. Without agreement, it returns whatever id was
 * stored earlier, or the fixed fallback id. Failed lookups in the other two methods are printed,
 * not thrown.
 */
package app.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

object AppInfoUtil {

    @JvmField
    var lastGuideClickTime: Long = 0

    @JvmStatic
    fun getDeviceId(context: Context?): String {
        var deviceId: String = MmkvStore.getString("DEVICE_ID")
        val agree = MmkvStore.getBool("AGREE_PRIVATE_FLAG")
        if (agree) {
            // A stored id that is empty or equals the fallback is regenerated on each call, so a
            // failed attempt is retried the next time.
            if (TextUtils.isEmpty(deviceId) || "ffffffffffffffffffffffff" == deviceId) {
                // Create the cached device info once, guarded by its class lock
                val device: f.n.a.c.a? = synchronized(f.n.a.c.b::class.java) {
                    var cached = f.n.a.c.b.a
                    // The cached object is built only if none exists and a context was given; with
                    // a null context the cache stays null and the fallback id is used.
                    if (cached == null && context != null) {
                        cached = f.n.a.c.b.b(context)
                        f.n.a.c.b.a = cached
                    }
                    cached
                }
                deviceId = if (device != null && !f.n.a.a.a.e_2.b(device.d)) {
                    device.d
                } else {
                    "ffffffffffffffffffffffff"
                }
                // The result is persisted even when it is the fallback, but the check above makes
                // later calls try again in that case.
                MmkvStore.put("DEVICE_ID", deviceId)
            }
        } else {
            // Without agreement nothing is generated; an id stored earlier is still returned as
            // is.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "ffffffffffffffffffffffff"
            }
        }
        return deviceId
    }

    fun getMetaData(context: Context, key: String): String {
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // A missing meta-data bundle, a missing key or a non-string value all fall through to
            // the empty-string result.
            val value = appInfo.metaData?.getString(key)
            if (value != null) return value
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        var packageInfo: PackageInfo?
        var versionName: String? = ""
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName!!
    }

}
