/*
 * Stores the first emitted value in refHolder, then throws CollectAbortedException so collection
 * stops after exactly one value.
 */
package unnamed

import kotlin.jvm.internal.Ref

class RefCapturingCollector(
    val refHolder: Ref.ObjectRef<Any?>,
) : ValueCollector<Any?> {

    override suspend fun emit(value: Any?) {
        refHolder.element = value
        throw CollectAbortedException(this)
    }
}
