package unnamed

/**
 * The app's log tag under the name AppLog's callers use.
 */
typealias LogTag = com.rennovel.foundation.log.Log.Tag
