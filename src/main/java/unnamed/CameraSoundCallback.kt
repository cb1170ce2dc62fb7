package unnamed

import android.os.Handler
import android.os.Message

/**
 * The camera's sounds, played on its sound thread: message 0 the countdown's beep, 1 the sound of
 * a recognised voice command (MessageDispatcher's camera kind, whose other kinds stay out).
 */
class CameraSoundCallback(private val target: CameraFragment) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val main = target
        when (msg.what) {
            0 -> {
                main.soundPool!!.play(main.beepSoundId, 1f, 1f, 10, 0, 1f)
            }
            1 -> {
                main.soundPool!!.play(main.xiuSoundId, 1f, 1f, 10, 0, 1f)
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }
}
