/*
 * Adapts a Kotlin boolean function to java.util.function.Predicate. Every kind, listed or not,
 * calls the same function with the argument unchanged.
 */
package unnamed

import java.util.function.Predicate

class PredicateAdapter(private val kind: Int, private val predicate: (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(arg: Any?): Boolean = when (kind) {
        0 -> predicate(arg)
        1 -> predicate(arg)
        2 -> predicate(arg)
        3 -> predicate(arg)
        4 -> predicate(arg)
        5 -> predicate(arg)
        else -> predicate(arg)
    }
}
