package unnamed

/**
 * The app's secure storage, created on first use.
 */
object SecureStorageHolder {
    val secureStorage: SecureStorage by lazy { SecureStorage() }
}
