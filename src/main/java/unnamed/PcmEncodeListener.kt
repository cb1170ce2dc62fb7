package unnamed

import com.rennovel.foundation.log.Log

/** Logs how far an export's WAV (kind 0) or MP3 (kind 1) audio got. */
class PcmEncodeListener(private val thread: BaseAudioThread, private val kind: Int) : PcmEncodeCallback {
    override fun onProgress(timeUs: Long) {
        Logger.debug(Log.Tag.Codec, "${thread.name} ${if (kind == 0) "wav" else "mp3"} encoded $timeUs us")
    }
}
