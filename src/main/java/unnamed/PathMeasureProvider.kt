/*
 * Serves as a no-argument factory exposed through two shared instances: PATH_MEASURE_FACTORY
 * returns a new wrapped PathMeasure and UNIT_FACTORY returns Unit.
 */
package unnamed

import android.graphics.PathMeasure

internal class PathMeasureProvider private constructor(private val kind: Int) : () -> Any {
    override operator fun invoke(): Any {
        return when (kind) {
            // A new PathMeasure is made per call, so callers never share measurement state.
            0 -> PathMeasureWrapper(PathMeasure())

            else -> {}
        }
    }

    companion object {
        val PATH_MEASURE_FACTORY = PathMeasureProvider(0)

        val UNIT_FACTORY = PathMeasureProvider(1)
    }
}
