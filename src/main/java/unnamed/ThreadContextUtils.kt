/*
 * Saves and restores per-thread state for the elements of a coroutine context by folding over it.
 * updateThreadContext counts the matching elements, or reuses a count it is given. It returns a
 * shared marker when there are none, and otherwise folds the context into a state object that
 * records each slot's previous value. restoreThreadContext then replays that state in reverse.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ThreadContextUtils {
    @JvmField
    val NO_THREAD_ELEMENTS = DebounceUnset("NO_THREAD_ELEMENTS")

    @JvmField
    val countFolder = CountFolder

    @JvmField
    val restoreFolder = RestoreFolder

    @JvmField
    val updateFolder = UpdateFolder

    fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
        val count = if (oldState == null) {
            countThreadElements(context)
        } else {
            oldState
        }
        return when {
            // With zero elements the marker is returned, so restore returns at once without
            // folding.
            count == 0 -> NO_THREAD_ELEMENTS
            count is Int -> {
                val state = ThreadContextState(context, count)
                context.fold(state, updateFolder)
            }
            else -> {
                PathUtils.reject(count)
                throw NullPointerException()
            }
        }
    }

    fun countThreadElements(context: CoroutineContext): Any {
        return context.fold(0, countFolder)!!
    }

    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        if (oldState === NO_THREAD_ELEMENTS) {
            return
        }
        if (oldState !is ThreadContextState) {
            val folder = context.fold<Any?>(null, restoreFolder)
            PathUtils.reject(folder)
            throw NullPointerException()
        }
        val slots = oldState.slots
        val last = slots.size - 1
        // Restores slots in reverse order, so updates are undone last-in, first-out.
        for (i in last downTo 0) {
            val slot = slots[i]!!
            val value = oldState.values[i]
            slot.restoreThreadContext(context, value)
        }
    }
}
