/*
 * Holds the suspended state of ActiveFileRegistry.readFile. When resumed, it stores the result,
 * sets the top bit of labelBits and calls readFile again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.FileInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FileReadContinuation(
    private val owner: ActiveFileRegistry,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var state: ActiveFileRegistry? = null
    var stream: FileInputStream? = null
    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        labelBits = labelBits or Integer.MIN_VALUE
        return owner.readFile(this)
    }
}
