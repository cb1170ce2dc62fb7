package unnamed

/** One cloud denoise: the audio of [path] is denoised into [outputPath]; [onProgress] gets 0..1. */
data class DenoiseRequest(
    val path: String,
    val outputPath: String,
    val onProgress: ((Float) -> Unit)?,
)
