/*
 * Fixed-capacity LIFO pool: release pushes onto the array and acquire pops the most recent entry,
 * or returns null when the pool is empty.
 */
package unnamed

open class ObjectPool(maxPoolSize: Int, val mode: Int) : Pool<Any> {

    val pool: Array<Any?>

    var size = 0

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls(maxPoolSize)
    }

    override fun acquire(): Any? {
        var instance: Any? = null
        if (size > 0) {
            val lastIndex = size - 1
            instance = pool[lastIndex]
            pool[lastIndex] = null
            size--
        }
        return instance
    }

    override fun release(instance: Any?): Boolean {
        // Mode 0 skips the identity scan; any other mode throws if the same instance is already
        // pooled. A full pool makes release return false without keeping the instance.
        if (when (mode) {
                0 -> { size < pool.size }
                else -> {
                    if (isInPool(instance)) {
                        throw IllegalStateException("Already in the pool!")
                    }
                    size < pool.size
                }
            }) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    private fun isInPool(instance: Any?): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
