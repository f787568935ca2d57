@file:JvmName("ViewExt")

package app.ext

import android.view.View
import app.util.DebouncedClickListener
import app.util.ScaleOnTouchListener
import com.melnetec.qmssl.App

/**
 * Runs [action] on a click; a second click on the same view within a second is ignored.
 */
fun View.debouncedClick(action: () -> Unit) {
    setOnClickListener(DebouncedClickListener(this, object : Function0<Unit> {
        override fun invoke() = action()
    }))
}

/** Shrinks the view to [scale] while pressed and runs [action] on a click, as debouncedClick. */
fun View.scaleClick(scale: Float, action: () -> Unit) {
    setOnTouchListener(ScaleOnTouchListener(this, scale))
    debouncedClick(action)
}

/** [value] in dp as whole pixels of this device. */
fun dp2px(value: Float): Int = (value * App.instance.resources.displayMetrics.density + 0.5f).toInt()
