package standin

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher
 * activity as Android would, and prints what the first screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        // Reading server starts it and sets the base-address properties before the activity
        // creates the app's clients.
        val server = TestBackend.server
        println("stand-in server: ${server.baseUrl()}")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws if the manifest declares no launcher activity for this package.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<android.app.Activity>).setup().get()
        TestBackend.awaitMain { true }
        println("launched: ${activity.javaClass.name}")
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) println("dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
        println("screen: " + texts(activity.window.decorView).joinToString(" | "))
    }

    /**
     * Walks the tree depth-first in child order; an invisible view hides its whole subtree, and
     * blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
