/*
 * Continuation for suspending generateZoom: on resume it stores the result, sets the sign bit of
 * label to mark a resumed call, and re-enters generateZoom with itself so execution continues at
 * the saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation(

    private val owner: AiContentRepository,

    completion: Continuation<Any?>?,

) : ContinuationImpl(completion) {

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result.value

        this.label = this.label or Int.MIN_VALUE

        return this.owner.generateZoom(null, null, this)

    }

}
