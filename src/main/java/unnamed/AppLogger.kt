package unnamed

/**
 * The logger AppLog writes through: Koin's logger type (VloggerInitializer sets Koin's
 * AndroidLogger, which writes to logcat).
 */
typealias AppLogger = org.koin.core.logger.Logger
