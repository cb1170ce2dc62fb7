package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

class NestedFlingHelper {

    var context: d47? = null
    var scope: CoroutineScope? = null
    var scopeProvider: () -> Any? = bs(this, 20)

    /**
     * Passes both velocities to the parent connection; without a parent the result is [Velocity.Zero].
     */
    suspend fun preFling(
        consumed: Velocity,
        available: Velocity
    ): Velocity {
        val parentConnection = findParentConnection() ?: return Velocity.Zero
        return parentConnection.onPostFling(consumed, available)
    }

    /**
     * Passes the velocity to the parent connection; without a parent the result is [Velocity.Zero].
     */
    suspend fun postFling(velocity: Velocity): Velocity {
        val parentConnection = findParentConnection() ?: return Velocity.Zero
        return parentConnection.onPreFling(velocity)
    }

    /**
     * This throws IllegalStateException when scopeProvider returns null. It reads only
     * scopeProvider, never the scope field.
     */
    fun requireScope(): CoroutineScope {
        val scope = scopeProvider() as CoroutineScope?
        if (scope == null) {
            throw IllegalStateException(
                "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first."
            )
        }
        return scope
    }

    fun findParentConnection(): NestedScrollConnection? {
        val node = context
        // A null context yields null, so both fling methods then return Velocity.Zero.
        return node?.b(wd7.a) as NestedScrollConnection?
    }
}
