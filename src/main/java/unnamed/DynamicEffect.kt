package unnamed

/** A caption's automatic movement: random rotation per caption, and keyframed motion on the beat. */
data class DynamicEffect(
    val shouldRandomRotation: Boolean = false,
    val isKeyTimePosition: Boolean = false,
    val isCanvasFinished: Boolean = false,
)
