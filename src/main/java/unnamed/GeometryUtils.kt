package unnamed

object GeometryUtils {
    /**
     * (a - b) * c + d: with a and b the start and centre y, c the current y less the centre y and
     * d the product of the x offsets, the dot product of the start and current offsets from the
     * centre, positive while the finger stays on the start's side.
     */
    @JvmStatic
    fun projection(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d
}
