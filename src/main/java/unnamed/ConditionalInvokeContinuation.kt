package unnamed

class ConditionalInvokeContinuation(
    val shouldFocus: Boolean,
    val focusRequester: jd4
) : suspend (g82) -> Unit {

    /**
     * The scope is ignored; focusRequester.a() runs only when shouldFocus is true.
     */
    override suspend fun invoke(scope: g82) {
        if (shouldFocus) {
            focusRequester.a()
        }
    }
}
