package app.home.callbacks

import android.os.Bundle
import android.view.View
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.home.ui.HomeFragment
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer

/**
 * Follows the home player: a prepared video starts (auto-play is off) while the page is shown, the
 * page's loading view goes once it plays, the progress bar follows it, and a video that can't play
 * is marked for retry.
 */
class VideoPlayListener(private val fragment: HomeFragment) : ITXVodPlayListener {

    override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
        when {
            event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> if (fragment.isResumed) player.resume()
            event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN ->
                currentPage()?.findViewById<View>(R.id.video_load_ll)?.visibility = View.GONE
            event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                val duration = param.getLong(TXLiveConstants.EVT_PLAY_DURATION_MS)
                if (duration > 0) {
                    fragment.videoProgress?.progress = (param.getLong(TXLiveConstants.EVT_PLAY_PROGRESS_MS) * 100 / duration).toInt()
                }
            }
            event < 0 -> {
                val adapter = fragment.videoAdapter ?: return
                val item = adapter.getItemOrNull(fragment.currentPosition) ?: return
                item.videoStatus = 2
                adapter.notifyItemChanged(fragment.currentPosition)
            }
        }
    }

    override fun onNetStatus(player: TXVodPlayer, status: Bundle) {}

    private fun currentPage(): View? =
        fragment.recyclerView?.layoutManager?.findViewByPosition(fragment.currentPosition)
}
