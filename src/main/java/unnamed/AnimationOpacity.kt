package unnamed

/**
 * The opacity of a caption part at the current time, 1 for fully visible.
 */
class AnimationOpacity(var opacity: Float = 1f) {
    /** An opacity with no animation is shown as finished. */
    var state: KeyframeState = KeyframeState.Finish

    companion object {
        val DEFAULT = AnimationOpacity()
    }
}
