/*
 * Lists the reasons an upload can start, from an explicit request to an eager flush.
 */
package unnamed;

public enum UploadTrigger {
    EXPLICIT,
    TIMER,
    SESSION_CHANGE,
    PERSISTED_EVENTS,
    EVENT_THRESHOLD,
    EAGER_FLUSHING_EVENT
}
