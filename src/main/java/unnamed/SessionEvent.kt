/*
 * Immutable value pairing an event type with session data and application info.
 */
package unnamed

data class SessionEvent(
    val eventType: SessionEventType,
    val sessionData: SessionData,
    val applicationInfo: ApplicationInfo2
)
