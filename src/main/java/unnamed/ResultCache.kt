/*
 * Caches values computed per font key under one lock, with non-null results in primaryCache and
 * null results in secondaryCache. loadOrCompute checks both caches, runs the accessor outside the
 * lock on a miss, then stores the result. store writes an already known result directly.
 */
package unnamed

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.PlatformFontLoader

class ResultCache {

    val primaryCache = ne6()
    val secondaryCache: vs9
    val lock: xl9

    init {
        val vs = vs9()
        vs.a = yr4.a_2
        vs.b = yr4.b
        vs.c = 0
        secondaryCache = vs
        lock = xl9()
    }

    suspend fun loadOrCompute(key: Font, typeface: PlatformFontLoader, accessor: a50): Any? {

        val cacheKey = k60(key);
        // Check the cache
        synchronized(lock) {
            // An entry wrapping null still counts as a hit, so a cached null is returned without
            // calling the accessor again.
            val result = (primaryCache.a(cacheKey) ?: secondaryCache.a(cacheKey)) as j60?
            if (result != null) {
                return result.a
            }
        }

        val resultAdded = false
        // The accessor runs outside the lock, so two callers that miss the same key at once may
        // both compute it.
        val value = accessor.invoke()
        synchronized(lock) {
            when {
                value == null -> secondaryCache.d(cacheKey, j60(null))
                resultAdded -> secondaryCache.d(cacheKey, j60(value))
                else -> primaryCache.b(cacheKey, j60(value))
            }
        }
        return value
    }

    companion object {

        /**
         * Caches [result] for [key]; a null result goes to the secondary cache.
         */
        @JvmStatic
        fun store(cache: ResultCache, key: Font, typeface: PlatformFontLoader, result: Any?) {
            val cacheKey = k60(key)
            synchronized(cache.lock) {
                when (result) {
                    null -> cache.secondaryCache.d(cacheKey, j60(null))
                    else -> cache.primaryCache.b(cacheKey, j60(result))
                }
            }
        }
    }

}
