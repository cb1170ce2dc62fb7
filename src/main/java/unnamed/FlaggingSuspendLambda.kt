/*
 * Wraps a preferences transform, then sets isNewUser true on its result.
 */
package unnamed

internal fun flagging(block: suspend (Preferences) -> Preferences): suspend (Preferences) -> Preferences =
    { prefs -> block(prefs).also { (it as MutablePreferences).isNewUser.set(true) } }
