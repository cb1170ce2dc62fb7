package unnamed

/**
 * Told when the Dart side signs the user out.
 */
interface UserSessionListener {
    fun onUserLogout(reason: String?)
}
