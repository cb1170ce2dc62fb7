package unnamed

/** The state of the editor's noise reduction: [ProgressState2], [NoiseReductionSuccess] or [DenoiseFailed]. */
abstract class NoiseReductionResult
