/*
 * A Pools.SimplePool whose acquire and release each run under a single lock object, so concurrent
 * callers take turns.
 */
package unnamed

import androidx.core.util.Pools

class SynchronizedPool(size: Int) : Pools.SimplePool<Any>(size) {
    val lock = Any()

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
