/*
 * Collects the emitter's interactions into a new list through InteractionListCollector, which also
 * receives target.
 */
package unnamed

suspend fun collectList(source: InteractionEmitter, target: MutableState3) {
    val interactions = ArrayList<Any>()
    (source as InteractionEmitterImpl).interactions.collect(InteractionListCollector(interactions, target, 0))
}
