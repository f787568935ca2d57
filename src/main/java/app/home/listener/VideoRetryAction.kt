/*
 * Wraps a retry as a no-argument function that reports the holder's current position to the
 * adapter's retry listener.
 */
package app.home.listener

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.qmssl.module.home.adapter.VideoAdapter

class VideoRetryAction(
        private val adapter: VideoAdapter,
        private val holder: BaseViewHolder
) : () -> Unit {

    override fun invoke() {
        retry()
    }

    private fun retry() {
        // Does nothing when no listener is set.
        adapter.onVideoRetryListener?.onVideoRetry(holder.layoutPosition)
    }

}
