package unnamed

import kotlinx.coroutines.CoroutineScope

class ConditionalInvokeContinuation(
    val shouldFocus: Boolean,
    val focusRequester: jd4
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is ignored; focusRequester.a() runs only when shouldFocus is true.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldFocus) {
            focusRequester.a()
        }
    }
}
