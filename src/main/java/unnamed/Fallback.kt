package unnamed

/**
 * Marks the constant of an enum that a JSON value naming no constant reads as.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Fallback
