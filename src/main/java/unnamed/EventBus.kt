package unnamed

/**
 * The app's BI event bus under the name most of its callers use.
 */
typealias EventBus = AppEventBus
