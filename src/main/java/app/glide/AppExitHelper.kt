package app.glide

import android.os.Process

/**
 * Leaves the app: MainActivity asks for it on a second back press.
 */
object AppExitHelper {

    private val loginStateManager = LoginStateManager()

    fun getLoginStateManager(): LoginStateManager = loginStateManager

    class LoginStateManager {
        /** With [exit] true the app's process ends. */
        fun update(exit: Boolean) {
            if (exit) Process.killProcess(Process.myPid())
        }
    }
}
