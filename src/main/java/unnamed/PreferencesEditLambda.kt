package unnamed

import java.util.Collections

class PreferencesEditLambda(
    val block: suspend (q87) -> Unit,
) : suspend (yb8) -> q87 {
    override suspend fun
            invoke(preferences: yb8): q87 {
        // The block edits a mutable copy, and the passed preferences stay unchanged.
        val map = Collections.unmodifiableMap((preferences as q87).a)
        return q87(map.toMutableMap(), false).apply {
            block(this)
        }
    }

}
