/*
 * Handles a video retry for a list position: the fragment first marks that position as loading,
 * then, if the item is laid out, its load row is shown, its retry row hidden and its load
 * animation started.
 */
package app.home.callbacks

import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.home.adapter.VideoAdapter
import com.melnetec.qmssl.module.home.ui.HomeFragment

/**
 * 视频加载重试回调 — 显示加载布局、隐藏重试布局并启动加载动画。
 * 通过 fragment.recyclerView 获取当前布局管理器定位 item。
 */
internal class VideoLoadListener(private val fragment: HomeFragment) : VideoAdapter.OnVideoRetryListener {
    override fun onVideoRetry(pos: Int) {
        // The mark happens before any view lookup, so it takes effect even when the item is off
        // screen.
        fragment.markVideoLoading(pos)
        val manager = fragment.recyclerView?.layoutManager
        // Every later step is null-safe and skipped when that view is not laid out.
        val itemView = manager?.findViewByPosition(pos)
        val vpLoadLl = itemView?.findViewById<LinearLayout>(R.id.video_load_ll)
        val vpRetryLl = itemView?.findViewById<LinearLayout>(R.id.video_retry_ll)
        val vpLoadLottie = itemView?.findViewById<LottieAnimationView>(R.id.video_load_lottie)
        vpLoadLl?.visibility = View.VISIBLE
        vpRetryLl?.visibility = View.GONE
        vpLoadLottie?.playAnimation()
    }
}
