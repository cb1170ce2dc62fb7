/*
 * Function object that returns its argument unchanged, null included.
 */
package unnamed

object IdentityLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return p1
    }
}
