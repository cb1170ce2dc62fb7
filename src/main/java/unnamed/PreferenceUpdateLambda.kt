/*
 * Writes name into preferences: kind 0 uses the setters and also sets version 5, and other kinds
 * store name under PreferenceKeys.NAME.
 */
package unnamed

class PreferenceUpdateLambda(
    private val name: String,
    private val kind: Int
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        when (kind) {
            0 -> {
                prefs.setName(name)
                prefs.setVersion(5)
            }
            else -> (prefs as MutablePreferencesImpl).set(PreferenceKeys.NAME, name)
        }
    }
}
