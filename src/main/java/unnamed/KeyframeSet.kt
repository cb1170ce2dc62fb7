package unnamed

/**
 * The animation state that a caption, a line or a phrase carries while it plays: the current
 * frame, its opacity and the transform offset. None of it is stored in the project files.
 */
class KeyframeSet {
    var frame: AnimationFrame? = null
    var opacity: AnimationOpacity? = null
    var transform: AnimationFrame? = null
}
