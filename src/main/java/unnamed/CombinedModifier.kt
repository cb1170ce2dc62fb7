/*
 * Joins two Modifier2 values into one, visiting left before element in fold, all, equality and the
 * bracketed, comma-separated toString.
 */
package unnamed

class CombinedModifier(
    val left: Modifier2,
    val element: Modifier2
) : Modifier2 {
    /**
     * Folding left first and passing its result into element keeps left-to-right order.
     */
    override fun <R> fold(initial: R, operation: (R, Any?) -> R): R =
        element.fold(left.fold(initial, operation), operation)

    override fun all(predicate: (Any?) -> Boolean): Boolean =
        left.all(predicate) && element.all(predicate)

    override fun equals(other: Any?): Boolean =
        other is CombinedModifier && left == other.left && element == other.element

    override fun hashCode(): Int = element.hashCode() * 31 + left.hashCode()

    override fun toString(): String {
        return "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element" as String
        } + "]"
    }
}
