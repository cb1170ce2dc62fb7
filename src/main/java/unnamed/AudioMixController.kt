package unnamed

import com.rennovel.foundation.log.Log

/**
 * The audio clips that the editor's preview mixes over the video: each clip's track by its clip
 * id, and the engine whose mixer plays them.
 */
class AudioMixController {
    val logTag = Log.Tag.Player
    val audioInfos = LinkedHashMap<String, TrackInfo>()
    var engine: AudioMixEngine? = AudioMixEngine()
}

/** The preview's audio mixer and its tracks; a changed track replaces the one with its clip id. */
class AudioMixEngine {
    val mixer = AudioMixer()

    fun update(info: TrackInfo) {
        synchronized(mixer) {
            mixer.audioInfos.removeIf { it.tag == info.tag }
            mixer.audioInfos.add(info)
        }
    }
}
