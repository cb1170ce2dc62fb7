package unnamed

/** Noise reduction running, [progress] of 1. */
data class ProgressState2(val progress: Float) : NoiseReductionResult()
