/*
 * Closed marker holding an optional cause; two instances are equal exactly when their causes are
 * equal.
 */
package unnamed

class ClosedState(val cause: Throwable?) : ClosedMarker() {
    override fun equals(other: Any?) = other is ClosedState && cause == other.cause
    override fun hashCode() = cause?.hashCode() ?: 0
    override fun toString(): String = "Closed($cause)"
}
