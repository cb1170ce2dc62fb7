/*
 * Writes value under key, or removes key after a mutability check when value is null, then passes
 * the updated preferences to ContinuationOwner2.updatePreferences.
 */
package unnamed

internal class KeyValueUpdateLambda(private val key: PreferenceKey2, private val owner: ContinuationOwner2, private val value: Any?) : suspend (MutablePreferences2) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences2) {
        if (value != null) {
            prefs[key] = value
        } else {
            prefs.checkMutable()
            prefs.preferences.remove(key)
        }
        ContinuationOwner2.updatePreferences(owner, prefs)
    }
}
