package unnamed

/**
 * The project host as the Flutter side's project lookups know it; ProjectCreateSourceApi is the one
 * the program has.
 */
interface ProjectHostApi
