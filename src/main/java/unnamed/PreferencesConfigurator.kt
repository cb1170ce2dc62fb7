/*
 * Fills a MutablePreferences: it always sets enabledKey to true, stores an EditorActionSet built
 * from two EditorCallbacks on the owner under either the alternate or the primary key, and, when
 * enableHandler is set, adds a custom AccessibilityAction wrapping a ScopedEditorAction.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PreferencesConfigurator(
    val useFlagA: Boolean,
    val useAlternateKey: Boolean,
    val enableHandler: Boolean,
    val owner: EditorState,
    val scope: CoroutineScope,
) : Function1<MutablePreferences, Unit> {

    override fun invoke(preferences: MutablePreferences) {
        BgPreferencesKeys.enabledKey.put(preferences, true)
        val isRemoteBg = EditorActionSet(EditorCallback(this.owner, 0), EditorCallback(this.owner, 1), this.useFlagA)
        if (useAlternateKey) {
            BgPreferencesKeys.alternateKey.put(preferences, isRemoteBg)
        } else {
            BgPreferencesKeys.primaryKey.put(preferences, isRemoteBg)
        }
        if (enableHandler) {
            val fn = ScopedEditorAction(scope, useAlternateKey, owner, 0)
            (preferences as PreferenceConfig).set(PreferenceActions.customAction, AccessibilityAction(null, fn))
        }
    }
}
