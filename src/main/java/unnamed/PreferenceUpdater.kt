/*
 * When invoked, edits the settings DataStore for key, ignores its argument and leaves the write to
 * PreferenceWriteLambda.
 */
package unnamed

class PreferenceUpdater(
    val settings: SettingsRepository,
    val key: String
) : suspend (Any?) -> Unit {

    override suspend fun invoke(p1: Any?) {
        val dataStore = with(SettingsRepository) { settings.context.dataStore }

        editPreferences(dataStore, PreferenceWriteLambda(key, null))
    }
}
