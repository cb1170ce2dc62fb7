package unnamed

/**
 * Stores [tag] in the given preferences under [StoredPreferenceKeys.valueKey].
 */
class StringSendLambda(val tag: String) : suspend (MutablePreferences2) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences2) {
        // Only this key is written; other entries in the preferences are untouched.
        preferences.set(StoredPreferenceKeys.valueKey, tag)
    }
}
