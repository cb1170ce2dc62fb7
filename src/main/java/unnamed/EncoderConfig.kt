package unnamed

import android.media.MediaRecorder

/**
 * Encoder settings of a camera recording.
 */
class EncoderConfig {
    /** Host projects (the presenter speaks) switch automatic gain control on. */
    var isHost = false
    var sampleRate = 44100
    var audioSource = MediaRecorder.AudioSource.MIC
    var isStereo = false
    var echoCancellation = true
    var noiseSuppression = true
    /** Seconds between video key frames. */
    var iFrameInterval = 1
    /** Rotation of the camera image for a portrait recording. */
    var rotation = 90
    /** Frame rate until a recording has measured one (Constant.Key.RECORD_LAST_FPS). */
    var defaultFps = 30
}
