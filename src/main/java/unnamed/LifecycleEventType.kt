package unnamed

/**
 * The application lifecycle events sent to Dart, each as its raw number.
 */
enum class LifecycleEventType(val raw: Int) {
    ON_CREATE(0),
    ON_START(1),
    ON_RESUME(2),
    ON_PAUSE(3),
    ON_STOP(4),
    ON_DESTROY(5),
}
