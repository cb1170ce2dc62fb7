package unnamed

import org.koin.core.logger.Level

/**
 * Writes AppLog's messages, "tag: message" with the arguments formatted in, through AppLog.logger
 * at their level (the logger drops what is below its own level).
 */
object LogExtensions {
    @JvmStatic
    fun verbose(tag: String, format: String, vararg args: Any?) = write(Level.DEBUG, tag, format, args)

    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) = write(Level.DEBUG, tag, format, args)

    @JvmStatic
    fun info(tag: String, format: String, vararg args: Any?) = write(Level.INFO, tag, format, args)

    @JvmStatic
    fun warn(tag: String, format: String, vararg args: Any?) = write(Level.WARNING, tag, format, args)

    @JvmStatic
    fun error(tag: String, format: String, throwable: Throwable) =
        write(Level.ERROR, tag, format + "\n" + android.util.Log.getStackTraceString(throwable), emptyArray())

    private fun write(level: Level, tag: String, format: String, args: Array<out Any?>) {
        val message = if (args.isEmpty()) format else String.format(format, *args)
        AppLog.logger?.log(level, "$tag: $message")
    }
}
