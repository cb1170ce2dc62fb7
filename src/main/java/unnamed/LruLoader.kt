/*
 * Wraps an LRU cache whose behaviour the constructor chooses through kind. In kind 0, each entry
 * weighs its LoadRequest.weight, and every removed entry is handed back to the loader's store. In
 * kind 1, the cache holds at most 20 entries of size 1 each, and misses are loaded through a
 * LoaderCache and read from a snapshot of its cache.
 */
package unnamed

import android.text.TextUtils
import androidx.collection.LruCache

/**
 * Size-bounded cache that either reports removed entries to a holder or loads missing keys through a loader.
 */
class LruLoader : LruCache<Any, Any> {
    val kind: Int
    val delegate: Any
    constructor(maxSize: Int, loader: LoaderHolder) : super(maxSize) {
        kind = 0
        delegate = loader
    }

    constructor(loader: LoaderCache) : super(20) {
        kind = 1
        delegate = loader
    }

    override fun create(key: Any): Any? = when (kind) {
        1 -> {
            var value: CachedValue? = null
            val name = key as String
            vid.h(name)
            val loader = delegate as LoaderCache
            // Refreshes the loader before looking up the entry. An empty name, or an entry that is
            // missing or has no items, yields null, so nothing is cached for that key.
            loader.refresh()
            vid.h(name)
            if (!TextUtils.isEmpty(name)) {
                val entry = loader.map[name]
                if (entry != null && entry.itemCount() != 0) {
                    if (loader.map.containsKey(name) && loader.map[name] != null) {
                        loader.loadFrom(name, loader.map[name] as StoredEntry)
                    } else {
                        loader.load(name)
                    }
                    val cache = loader.cache
                    // Copy the cache's entries under its lock
                    val snapshot = LinkedHashMap<Any?, Any?>()
                    // Copies the entries while holding the cache's lock, so the lookup below reads
                    // a stable snapshot.
                    synchronized(cache.c) {
                        val set = cache.b.a.entries
                        for (item in set) {
                            snapshot[item.key] = item.value
                        }
                    }
                    value = snapshot[name] as CachedValue?
                }
            }
            value
        }

        else -> null
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: Any,
        oldValue: Any,
        newValue: Any?
    ) {
        when (kind) {
            0 -> {
                // LruCache calls this on eviction and also on explicit removal or replacement, and
                // every one of those cases is stored.
                val removed = oldValue as LoadRequest
                (delegate as LoaderHolder).loader.store(key as CacheKey, removed.content, removed.extras, removed.weight)
            }
            else -> super.entryRemoved(evicted, key, oldValue, newValue)
        }
    }

    override fun sizeOf(key: Any, value: Any): Int = when (kind) {
        0 -> (value as LoadRequest).weight
        else -> {
            super.sizeOf(key, value)
            // Each entry counts as 1, so the capacity of 20 limits the entry count.
            1
        }
    }
}
