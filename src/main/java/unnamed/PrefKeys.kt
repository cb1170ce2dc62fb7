/*
 * Stores boolean preferences under keys prefixed with the current user's uid when one exists, so
 * each user keeps separate values.
 */
package unnamed

object PrefKeys {
    val lazyStore = lazy<UserStateObserver> { UserSessionManager }

    fun putBooleanPref(keyObj: String, value: Boolean?) {
        MmkvStorage.putStored(buildPrefKey(keyObj), value)
    }

    fun buildPrefKey(keyObj: String): String {
        lazyStore.value as UserSessionManager
        // With uid "42", key "k" becomes "42/k"; with no user it stays "k".
        return if (UserSessionManager.currentUser?.uid != null) {
            lazyStore.value as UserSessionManager
            "${UserSessionManager.currentUser?.uid}/$keyObj"
        } else keyObj
    }
}
