/*
 * Ignores the given Context and always returns an empty list; EMPTY_FACTORY is one shared
 * instance.
 */
package unnamed

import android.content.Context

class EmptyContextListFunction : Function1<Context, List<Any?>?> {
    companion object {
        val EMPTY_FACTORY = EmptyContextListFunction()
    }

    override fun invoke(context: Context): List<Any?>? {
        return emptyList<Any?>()
    }
}
