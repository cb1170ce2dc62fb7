package unnamed

/**
 * Every take and release on the base pool runs under one lock.
 */
class SynchronizedPool(size: Int) : ya8(size, 1) {
    val lock = Any()

    override fun b(): Any? {
        synchronized(lock) {
            return super.b()
        }
    }

    override fun a(instance: Any): Boolean {
        synchronized(lock) {
            return super.a(instance)
        }
    }
}
