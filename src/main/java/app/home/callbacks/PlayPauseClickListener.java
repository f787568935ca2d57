/*
 * Toggles the fragment's video player on tap. A playing player is paused and the pause icon shown;
 * otherwise the player is resumed and the icon hidden.
 */
package app.home.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.melnetec.qmssl.module.home.ui.HomeFragment;
import com.tencent.rtmp.TXVodPlayer;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public PlayPauseClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        TXVodPlayer player = fragment.vodPlayer;
        // A null player falls through to the resume branch, which then only hides the icon.
        if (player != null && player.isPlaying()) {
            TXVodPlayer vodPlayer = fragment.vodPlayer;
            if (vodPlayer != null) {
                vodPlayer.pause();
            }
            // Both fields are re-read from the fragment and null-checked at each use.
            ImageView icon = fragment.pauseImage;
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        } else {
            TXVodPlayer vodPlayer = fragment.vodPlayer;
            if (vodPlayer != null) {
                vodPlayer.resume();
            }
            ImageView icon = fragment.pauseImage;
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }
        }
    }
}
