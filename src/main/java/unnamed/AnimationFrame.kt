package unnamed

/**
 * One frame of a caption animation: opacity, offset, rotation in degrees and scale.
 */
class AnimationFrame {
    var opacity: Float = 1f
    var translateX: Float = 0f
    var translateY: Float = 0f
    var rotation: Float = 0f
    var scale: Float = 1f

    /** A frame with no animation is shown as finished. */
    var state: KeyframeState = KeyframeState.Finish

    companion object {
        val DEFAULT = AnimationFrame()
    }
}
