package unnamed

import kotlin.jvm.internal.Ref

class TakeWhileCollector(
    val done: Ref.BooleanRef,
    val downstream: ValueCollector<Any?>,
    val predicate: suspend (Any?) -> Boolean,
) : ValueCollector<Any?> {

    // Values are skipped while the predicate holds; once it fails, this and every later value pass through.
    override suspend fun emit(value: Any?) {
        if (done.element) {
            downstream.emit(value)
        } else if (predicate(value)) {
            return
        } else {
            // The flag lives in a shared Ref, so once set the predicate is never evaluated again.
            done.element = true
            downstream.emit(value)
        }
    }
}
