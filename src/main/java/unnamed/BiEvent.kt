package unnamed

/**
 * A BI event under the name some events use.
 */
typealias BiEvent = Trackable
