package unnamed

import android.content.Context
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.rennovel.foundation.log.Log

/** Shows the user why the player stopped when playback fails. */
class PlayerEventListener(val context: Context) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Logger.error(Log.Tag.Player, "play error : %s", error.message)
        ToastUtils.showDefaultMessage(context, error.message)
    }
}
