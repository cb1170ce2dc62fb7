/*
 * Caches each Kotlin class's Java name in a concurrent map, so repeat lookups reuse it.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object ClassNameCache {
    @JvmField
    val classNameCache = ConcurrentHashMap<KClass<*>, String>()

    fun getJavaName(c: KClass<*>): String =
        classNameCache.getOrPut(c) { c.java.name }
}
