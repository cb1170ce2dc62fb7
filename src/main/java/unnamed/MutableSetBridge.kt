package unnamed

/**
 * Read-only Set of nullable elements, with wildcards suppressed in its JVM signature.
 */
interface MutableSetBridge : Set<@JvmSuppressWildcards Any?>
