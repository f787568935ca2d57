/*
 * Waits for the RecyclerView to lay out the item at the given position, then builds a one-page
 * highlight guide around that item's answer_cl view and hands the resulting controller to the
 * fragment. The listener runs on every global layout pass until the item appears, then removes
 * itself from whichever tree observer is still alive.
 */
package app.home.callbacks

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.module.home.ui.HomeFragment

/**
 * 答案区域布局就绪监听器。
 * 用于一次性观察 answer_cl 布局后显示引导。
 */
internal class AnswerGuideLayoutListener(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val fragment: HomeFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    /** The window's observer this listener is added to; a page taken off the window hands out another one. */
    private val observer = recyclerView.viewTreeObserver

    override fun onGlobalLayout() {
        // Returns before unregistering when the item or its answer_cl is not laid out yet, so the
        // next layout pass tries again.
        val view = recyclerView.layoutManager?.findViewByPosition(position)?.findViewById<View>(R.id.answer_cl)
            ?: return

        val overlay = f.d.a.a.c.c_2()
        // The overlay carries a GuideAnswerClickListener for this same fragment and position and
        // is attached to the highlight below.
        val listener = GuideAnswerClickListener(fragment, position)
        overlay.a = listener

        val builder = f.d.a.a.a.a(fragment)
        builder.c = "answerGuide"
        builder.d = true
        val page = f.d.a.a.c.a()
        page.c = ContextCompat.getColor(App.instance, R.color.color_black_01)
        // Marks answer_cl with the ROUND_RECTANGLE shape; the highlight goes into the page, and
        // the page into the builder.
        val highLight = f.d.a.a.c.d_2(view, f.d.a.a.c.b.a.ROUND_RECTANGLE, 15, 15)
        highLight.e = overlay
        page.a.add(highLight)
        page.b = false
        builder.e.add(page)

        if (TextUtils.isEmpty(builder.c)) {
            throw IllegalArgumentException("the param 'label' is missing, please call setLabel()")
        }
        if (builder.a == null && builder.b != null) {
            throw IllegalStateException("activity is null, please make sure that fragment is showing when call NewbieGuide")
        }
        val controller = f.d.a.a.a.c_2(builder)
        // 已显示次数：未设置总是显示时仅首次显示
        val shownCount = controller.i.getInt(controller.c, 0)
        // For example, a stored count of 0 passes, while a count of 1 passes only when d is set; k
        // is set before posting, so this block runs at most once per controller.
        if ((controller.d || shownCount < 1) && !controller.k) {
            controller.k = true
            controller.h.post(f.d.a.a.a.b(controller, shownCount))
        }
        fragment.guideController = controller

        // Puts the fragment at guide step 1 and starts the scale animation on the hand image; a
        // null image is skipped.
        fragment.guideStep = 1
        fragment.guideHandImage?.let {
            it.visibility = View.VISIBLE
            fragment.startScaleAnim(it)
        }

        (if (observer.isAlive) observer else recyclerView.viewTreeObserver).removeOnGlobalLayoutListener(this)
    }
}
