/*
 * Writes Android log lines prefixed with the calling thread, file, method and line number. Every
 * public method funnels into printLog, which does nothing unless debugEnabled is true.
 */
package app.util

import android.util.Log

object AppLogger {

    /**
     * Checked once when the object is first used: true only when the SSLDevelop tag is loggable at
     * VERBOSE, which Android normally controls through a system property.
     */
    val debugEnabled = Log.isLoggable("SSLDevelop", Log.VERBOSE)

    fun printLog(logType: Int, tag: String?, msg: Any) {
        if (debugEnabled) {
            val realTag = tag ?: "SSLDevelop"
            val threadName = Thread.currentThread().name

            var stackLine: String? = null
            val stackTrace = Thread.currentThread().stackTrace
            var findStackElement: StackTraceElement? = null
            // Takes the first frame that is not native and not in Thread or AppLogger, so the
            // prefix names whoever called info or error; if none is found the prefix prints as
            // null.
            for (e in stackTrace) {
                if (e.isNativeMethod || e.className == Thread::class.java.name || e.className == AppLogger::class.java.name) {
                    continue
                }
                findStackElement = e
                break
            }
            findStackElement?.let {
                stackLine = StringBuilder("[ ")
                    .append(threadName)
                    .append(": ")
                    .append(it.fileName)
                    .append(": ")
                    .append(it.methodName)
                    .append("(): ")
                    .append(it.lineNumber)
                    .append(" ]")
                    .toString()
            }
            val logInfo = "$stackLine msg : ${msg.toString() ?: "null object"}"
            when (logType) {
                Log.VERBOSE -> android.util.Log.v(realTag, logInfo)
                Log.DEBUG -> android.util.Log.d(realTag, logInfo)
                Log.INFO -> android.util.Log.i(realTag, logInfo)
                Log.WARN -> android.util.Log.w(realTag, logInfo)
                Log.ERROR -> android.util.Log.e(realTag, logInfo)
                else -> {}
            }
        }
    }

    fun info(msg: Any) {
        printLog(Log.INFO, null, msg)
    }

    @JvmStatic
    fun error(msg: Any) {
        printLog(Log.ERROR, null, msg)
    }

    fun errorWithTag(tag: String, msg: Any) {
        printLog(Log.ERROR, tag, msg)
    }
}
