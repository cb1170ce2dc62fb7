/*
 * Preference map keyed by PreferenceKey2, where set writes through storeValue after checking an
 * atomic flag; reads cast the stored value to the key's type, and equality, hashing and text use
 * only the map.
 */
package unnamed

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class MutablePreferences2(
    val preferences: MutableMap<PreferenceKey2<*>, Any?>,
    mutable: Boolean,
) : CoroutineReceiver() {
    constructor(mutable: Boolean) : this(mutableMapOf(), mutable)

    val mutable: AtomicBoolean = AtomicBoolean(mutable)

    override fun <T> get(key: PreferenceKey2<T>): T? {
        return preferences[key] as T?
    }

    fun checkMutable() {
        // check throws IllegalStateException whenever the flag is true.
        check(!mutable.get()) { "Do mutate preferences once returned to DataStore." }
    }

    operator fun <T> set(key: PreferenceKey2<T>, value: T) {
        key.storeValue(value)
    }

    /**
     * Null removes the key; a set is copied into an unmodifiable set, so later changes to the
     * caller's set leave the stored one unchanged.
     */
    fun PreferenceKey2<*>.storeValue(value: Any?) {
        checkMutable()
        if (value == null) {
            preferences.remove(this)
        } else if (value is Set<*>) {
            val theValue = Collections.unmodifiableSet(value.toSet())
            preferences[this] = theValue
        } else {
            preferences[this] = value
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MutablePreferences2) {
            return false
        }
        return preferences == other.preferences
    }

    override fun hashCode(): Int {
        return preferences.hashCode()
    }

    override fun toString(): String {
        return preferences.entries.joinToString(separator = ",\n", prefix = "{\n", postfix = "\n}", transform = EntryFormatter)
    }
}
