/*
 * Mutable holder for one Int; toString shows the value and the hex hash code.
 */
package unnamed

class IntRef(
    var element: Int
) {
    override fun toString(): String {
        return "IntRef(element = " + this.element + ")@" + this.hashCode().toString(16)
    }
}
