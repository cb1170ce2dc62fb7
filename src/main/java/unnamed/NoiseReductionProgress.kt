package unnamed

/** Noise reduction running, [progress] of 1. */
data class NoiseReductionProgress(val progress: Float) : NoiseReductionResult()
