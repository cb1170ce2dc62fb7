/*
 * Function object that writes its enabled flag into the given preference store under
 * PreferenceKeys.ENABLED.
 */
package unnamed

class EnabledSetter(
    val enabled: Boolean,
) : (PreferenceStore) -> Unit {
    override fun invoke(preferences: PreferenceStore) {
        PreferenceKeys.ENABLED.set(preferences, enabled)
    }
}
