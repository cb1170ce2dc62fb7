package unnamed

import kotlin.math.abs

object FloatUtils {
    /** Equal within a thousandth, which no slider step reaches. */
    @JvmStatic
    fun nearlyEqual(a: Float, b: Float): Boolean = abs(a - b) < 0.001f
}
