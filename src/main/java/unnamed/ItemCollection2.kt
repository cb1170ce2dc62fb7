/*
 * Holds a named set of items and extras laid out by start and end coordinates, spacing and line
 * height. It gives value equality over all ten properties and hands out an ItemCollectionIterator
 * for iteration.
 */
package unnamed

class ItemCollection2<T, M>(
    val name: String,
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val spacingX: Float,
    val spacingY: Float,
    val lineHeight: Float,
    val items: List<T>,
    val extras: List<M>
) : CollectionNode(), Iterable<Any> {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The star-projected check ignores type arguments, so two instances with different T and M
        // can still be equal when their lists compare equal.
        if (other is ItemCollection2<*, *>) {
            if (name != other.name) {
                return false
            }
            // Float fields use primitive ==, so a NaN in any of them makes a structural copy
            // unequal; only the identity check above lets such an instance equal itself.
            if (startX == other.startX && startY == other.startY && endX == other.endX && endY == other.endY &&
                spacingX == other.spacingX && spacingY == other.spacingY && lineHeight == other.lineHeight
            ) {
                if (items != other.items) {
                    return false
                }
                if (extras != other.extras) {
                    return false
                }
                return true
            }
        }
        return false
    }

    /**
     * Folds name, the seven floats and items into result in that order with multiplier 31, then
     * adds the extras hash last, covering the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = name.hashCode() * 31
        result = HashCombiner.addFloat(startX, result, 31)
        result = HashCombiner.addFloat(startY, result, 31)
        result = HashCombiner.addFloat(endX, result, 31)
        result = HashCombiner.addFloat(endY, result, 31)
        result = HashCombiner.addFloat(spacingX, result, 31)
        result = HashCombiner.addFloat(spacingY, result, 31)
        result = HashCombiner.addFloat(lineHeight, result, 31)
        result = ObjectHashes.combine(items, result, 31)
        return extras.hashCode() + result
    }

    override fun iterator(): Iterator<Any> {
        return ItemCollectionIterator(this)
    }
}
