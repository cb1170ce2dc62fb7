package unnamed

/** A point of a rectangle as fractions of its width ([x]) and height ([y]). */
enum class AnchorPosition(val x: Float, val y: Float) {
    LeftTop(0f, 0f),
    Center(0.5f, 0.5f),
    RightTop(1f, 0f),
}
