package unnamed

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class ViewModelFactoryProvider(
    val owner: StandaloneTeleprompterViewModel,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        val owner = this.owner
        // Kind 0 builds the microphone recorder. Every other kind wraps the owner itself.
        when (this.kind) {
            0 -> {
                // The matcher hears 16 kHz mono PCM from the microphone.
                return AudioRecorder().apply {
                    audioRecord = AudioRecord(
                        MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 2560 * 4,
                    )
                }
            }
            else -> {
                return ViewModelRoot(owner)
            }
        }
    }
}
