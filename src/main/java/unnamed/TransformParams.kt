package unnamed

/** A zoom target: the frame moved by ([offsetX], [offsetY]) and scaled by [scale]. */
data class TransformParams(val offsetX: Float, val offsetY: Float, val scale: Float)
