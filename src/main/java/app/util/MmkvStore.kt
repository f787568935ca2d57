/*
 * Wraps a shared MMKV instance that must be assigned to mmkv first; until then reads return false
 * or an empty string and writes are dropped.
 */
package app.util

import com.tencent.mmkv.MMKV

object MmkvStore {

    @JvmField
    var mmkv: MMKV? = null

    fun getBool(key: String): Boolean {
        return mmkv?.decodeBool(key, false) ?: false
    }

    fun getString(key: String): String {
        return mmkv?.decodeString(key, "") ?: ""
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun put(key: String, obj: Any?) {
        when (obj) {
            is String -> mmkv?.encode(key, obj)
            is Float -> mmkv?.encode(key, obj)
            is Boolean -> mmkv?.encode(key, obj)
            is Int -> mmkv?.encode(key, obj)
            is Long -> mmkv?.encode(key, obj)
            is Double -> mmkv?.encode(key, obj)
            is ByteArray -> mmkv?.encode(key, obj)
            else -> mmkv?.encode(key, obj.toString())
        }
    }
}
