package unnamed

class NestedFlingHelper {

    var context: d47? = null
    var scope: g82? = null
    var scopeProvider: () -> Any? = bs(this, 20)

    /**
     * Passes both velocities to the parent connection; without a parent the result is [nhb.b].
     */
    suspend fun preFling(
        consumed: nhb,
        available: nhb
    ): nhb {
        val parentConnection = findParentConnection() ?: return nhb.b
        return parentConnection.n(consumed, available)
    }

    /**
     * Passes the velocity to the parent connection; without a parent the result is [nhb.b].
     */
    suspend fun postFling(velocity: nhb): nhb {
        val parentConnection = findParentConnection() ?: return nhb.b
        return parentConnection.c0(velocity)
    }

    /**
     * This throws IllegalStateException when scopeProvider returns null. It reads only
     * scopeProvider, never the scope field.
     */
    fun requireScope(): g82 {
        val scope = scopeProvider() as g82?
        if (scope == null) {
            throw IllegalStateException(
                "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first."
            )
        }
        return scope
    }

    fun findParentConnection(): ud7? {
        val node = context
        // A null context yields null, so both fling methods then return nhb.b.
        return node?.b(wd7.a) as ud7?
    }
}
