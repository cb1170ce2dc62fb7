/*
 * Casts its argument to Number and converts it to Float, returning nothing.
 */
package unnamed

object FloatSink: (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Number
        p1.toFloat()
    }
}
