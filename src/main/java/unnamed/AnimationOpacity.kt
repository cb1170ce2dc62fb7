package unnamed

/**
 * The opacity of a caption part at the current time, 1 for fully visible.
 */
class AnimationOpacity(var opacity: Float = 1f) {
    companion object {
        val DEFAULT = AnimationOpacity()
    }
}
