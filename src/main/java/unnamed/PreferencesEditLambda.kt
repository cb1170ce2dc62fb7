/*
 * Turns an edit block into a transform: it copies the given Preferences into a MutablePreferences,
 * runs the block on that copy, and returns the copy.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferencesEditLambda(
    val block: suspend (MutablePreferences) -> Unit,
) : suspend (Preferences) -> MutablePreferences {
    override suspend fun
            invoke(preferences: Preferences): MutablePreferences {
        return preferences.toMutablePreferences().apply {
            block(this)
        }
    }

}
