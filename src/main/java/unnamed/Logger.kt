package unnamed

/**
 * The app's logger under its other name: the same object as Logger2.
 */
typealias Logger = Logger2
