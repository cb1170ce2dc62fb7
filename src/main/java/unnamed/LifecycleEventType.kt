package unnamed

/**
 * androidx's lifecycle event under the name its callers use.
 */
typealias LifecycleEventType = androidx.lifecycle.Lifecycle.Event
