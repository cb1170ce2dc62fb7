package unnamed

class StateCollectLambda(
    val holder: StateHolder,
    val event: StateEvent
) : suspend (g82) -> Unit {

    /**
     * The scope argument is ignored; each call passes the captured event to holder.stateFlow.a.
     */
    override suspend fun invoke(scope: g82) {
        holder.stateFlow.a(event)
    }
}
