package unnamed

class MissingItemsCollector(
    private val source: ActionCoordinator,
    private val holder: uz2,
    private val excluded: SnapshotStateBacking,
) : suspend (g82) -> kotlin.Unit {

    override suspend fun invoke(scope: g82) {
        for (entry in source.value) {
            // The back stack is read again for every entry, since each removal may change it
            val nav = holder.state
            val existing = nav.backStack.entries.value
            // Skips entries still in the back stack or in excluded; only the others are passed to
            // remove.
            if (entry in existing || entry in excluded) continue
            nav.remove(entry)
        }
    }
}
