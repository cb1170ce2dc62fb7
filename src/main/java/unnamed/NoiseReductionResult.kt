package unnamed

/** The state of the editor's noise reduction: [NoiseReductionProgress], [NoiseReductionSuccess] or [DenoiseFailed]. */
abstract class NoiseReductionResult
