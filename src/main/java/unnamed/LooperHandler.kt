package unnamed

/**
 * Owner of a thread that runs a looper's runnable at background priority.
 */
interface LooperHandler
