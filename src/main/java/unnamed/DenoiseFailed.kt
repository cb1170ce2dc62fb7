package unnamed

/** Noise reduction that failed: [error] is null when the cause has no code. */
data class DenoiseFailed(val error: DenoiseErrorCode?) : NoiseReductionResult()
