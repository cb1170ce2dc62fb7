/*
 * Suspend predicate that is true only above zero. Zero, negatives and NaN all give false.
 */
package unnamed

class PositiveFloatCheck : suspend (Float) -> Boolean {
    override suspend fun invoke(value: Float): Boolean = value > 0f
}
