package unnamed

/**
 * Optional conversion of captured audio before matching; outputFrame is reused for every frame.
 */
class AudioPreprocessor {
    var enabled = false
    var converter: AudioConverter? = null
    val outputFrame = AudioFrame()
}
