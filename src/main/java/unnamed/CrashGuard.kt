package unnamed

import com.rennovel.foundation.log.Log
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps a helper that has thrown once from running again: handleThrowable marks the object (or
 * class) it was called for, and isObjectCrashing tells the helper to skip its work from then on.
 */
object CrashGuard {
    private val crashing: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))

    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean = crashing.contains(o)

    @JvmStatic
    fun handleThrowable(o: Any, e: Throwable) {
        crashing.add(o)
        Logger.e(Log.Tag.App, "guarded call failed: $e")
    }
}
