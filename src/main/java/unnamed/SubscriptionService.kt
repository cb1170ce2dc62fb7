package unnamed

/**
 * The subscription service FlutterNavigator looks up in Koin; nothing calls a member of it.
 */
interface SubscriptionService
