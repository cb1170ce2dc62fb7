/*
 * Stops a flow at the first value that passes the predicate, storing that value in the shared
 * reference before throwing.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FirstMatchCollector(
    private val predicate: suspend (Any?) -> Boolean,
    private val result: Ref.ObjectRef<Any?>
) : FlowCollector2<Any?> {

    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            result.element = value
            throw a3(this)
        }
    }
}
