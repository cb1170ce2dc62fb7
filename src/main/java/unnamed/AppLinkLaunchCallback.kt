package unnamed

/**
 * The reply to an app link sent to Dart carries nothing to act on.
 */
object AppLinkLaunchCallback {
    val instance: (Result<Any?>) -> Unit = {}
}
