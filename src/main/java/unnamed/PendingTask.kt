/*
 * Suspending helpers that wait on a session's events until their items reach a wanted state.
 * awaitAll consumes the items of each event and repeats while any is still active. awaitResult and
 * awaitFinal loop on events for a phase and return the first item once all items pass a test.
 * awaitBlock runs a LayoutCallbacks block in a scope.
 */
package unnamed

/**
 * Callback used by [awaitBlock] when none is passed.
 */
val defaultInstance = DefaultCallback(3, null)

suspend fun SessionData.awaitAll(): kotlin.Unit {
    // Items are consumed before the activity check, so the loop ends only with an event whose
    // items are all inactive.
    do {
        val syncTasks = SessionData.awaitDefaultEvent(this)
        for (ui in syncTasks.items) {
            ui.consume()
        }
    } while (syncTasks.items.any { ui -> ui.active })
}

suspend fun SessionData.awaitResult(after: Boolean = true, phase: LoadPhase? = LoadPhase.Main): Workload {
    val request = this as RequestHolder
    do {
        val workloads = request.awaitEvent(phase)
        // With after true, an item passes only if it is not consumed, was not active before and is
        // active now; otherwise becameActive decides. An empty items list passes all and makes
        // items[0] throw.
        if (workloads.items.all { workload -> if (after) { !(workload.isConsumed() || workload.wasActive || workload.active.not()) } else WorkloadChecks.becameActive(workload) }) {
            return workloads.items[0]
        }
    } while (true)
}

suspend fun InputScope.awaitBlock(handler: Function3<Any?, Any?, Any?, Any?> = defaultInstance, callback: Function1<Any?, Unit>? = null) {
    Scopes.runScoped(LayoutCallbacks(this, null, null, null, callback, handler))
}

suspend fun SessionData.awaitFinal(phase: LoadPhase): Workload? {
    val request = this as RequestHolder
    do {
        val workloads = request.awaitEvent(phase)

        // Every item became inactive: report the first one.
        val allInactive = workloads.items.all { task -> WorkloadChecks.becameInactive(task) }
        if (allInactive) return workloads.items[0]

        // A consumed item, or one outside the owner's size plus extra padding, ends the wait with
        // null.
        for (task in workloads.items) {
            if (task.isConsumed()) return null
            if (WorkloadChecks.isOutside(task, request.owner.size, request.extraPadding())) {
                return null
            }
        }

        // A second wait on the Final phase can still see consumption and return null before the
        // loop goes back to the requested phase.
        val finalWorkloads = request.awaitEvent(LoadPhase.Final)
        if (finalWorkloads.items.any { task -> task.isConsumed() }) return null
    } while (true)
}
