package unnamed

/** A helper of the teleprompter's scroller. */
object BracketJoiner {
    /** [a] measured from [b], scaled by [c] and moved to [d]: (a - b) * c + d, a linear interpolation. */
    @JvmStatic
    fun interpolate(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d
}
