package app.home.callbacks

import android.annotation.SuppressLint
import com.melnetec.qmssl.module.home.adapter.VideoAdapter
import com.melnetec.qmssl.module.home.ui.HomeFragment

/**
 * 答案选中回调 — 委托给 HomeFragment.onAnswerResult。
 */
internal class VideoSelectListener(private val fragment: HomeFragment) : VideoAdapter.OnAnswerListener {
    @SuppressLint("SetTextI18n")
    override fun onAnswer(pos: Int, isRight: Boolean) {
        // Position and correctness are passed through unchanged to onAnswerResult.
        fragment.onAnswerResult(pos, isRight)
    }
}
