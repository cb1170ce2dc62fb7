/*
 * Mutable per-child layout data: weight defaults to 0 and fill to true.
 */
package unnamed

data class RowColumnParentData(
    var weight: Float = 0f,
    var fill: Boolean = true,
    var crossAxisAlignment: FrescoSupport? = null
)
