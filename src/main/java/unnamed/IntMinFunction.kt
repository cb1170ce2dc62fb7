package unnamed

import kotlin.math.min

/**
 * Function reference to [min] for two ints.
 */
object IntMinFunction : (Int, Int) -> Int {
    /**
     * Returns the smaller argument, e.g. (3, -2) gives -2.
     */
    override fun invoke(x: Int, y: Int): Int = min(x, y)
}
