package unnamed

/**
 * The denoised track blended into an export's audio: [bgmPath] decoded by [denoiser] to
 * [denoisedPath], mixed in at [noiseLevel] (0 to 1).
 */
class MixSettings {
    var denoiser: Mp4AudioDecoder? = null
    var bgmPath: String? = null
    var noiseLevel = 0f
    var denoisedPath: String? = null
}
