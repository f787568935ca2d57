/*
 * Loads a sound resource into a MediaPlayer unless the SOUND_EFFECT_CLOSED flag is true, and plays
 * it; load returns itself so calls chain as load(res).play().
 */
package app.util

import android.media.MediaPlayer
import com.melnetec.qmssl.App

class SoundPlayer {

    var mediaPlayer: MediaPlayer? = null

    fun load(res: Int): SoundPlayer {
        val isClosedSoundEffect = MmkvStore.mmkv?.decodeBool(
            "SOUND_EFFECT_CLOSED",
            false
        )
        if (isClosedSoundEffect != true) {
            mediaPlayer = MediaPlayer.create(App.instance, res)
        }
        return this
    }

    fun play() {
        val player = mediaPlayer ?: return
        if (!player.isPlaying) {
            mediaPlayer?.start()
        }
    }
}
