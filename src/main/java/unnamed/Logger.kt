/*
 * Gives many alias names for the five Android priorities, and all of them go through write, which
 * builds the message from the number and type of the arguments. The aliases differ only in the
 * priority they pass, so renaming or adding one changes nothing else.
 */
package unnamed

import com.rennovel.foundation.log.Log

/**
 * The app's logger. Each message goes to DebugLog.dispatcher (LogSettings), which filters it by
 * level and tag and hands it to the log sinks. With arguments the message is a format string; a
 * lone Throwable argument has its stack trace appended instead.
 */
object Logger {

    /**
     * Both verbose aliases log at VERBOSE.
     */
    @JvmStatic
    fun verbose(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.VERBOSE, tag, message, args)

    @JvmStatic
    fun verbosef(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.VERBOSE, tag, message, args)

    /**
     * This alias and every one down to debugLine log at DEBUG; d, b, h and j are plain aliases
     * with no other behaviour.
     */
    @JvmStatic
    fun debug(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    @JvmStatic
    fun d(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    @JvmStatic
    fun b(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    @JvmStatic
    fun h(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    @JvmStatic
    fun j(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    @JvmStatic
    fun debugf(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    @JvmStatic
    fun debugFormat(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    @JvmStatic
    fun debugLine(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.DEBUG, tag, message, args)

    /**
     * Every alias from info to logFormatted, log and logf included, logs at INFO.
     */
    @JvmStatic
    fun info(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    @JvmStatic
    fun i(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    @JvmStatic
    fun infof(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    @JvmStatic
    fun infoFormat(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    @JvmStatic
    fun log(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    @JvmStatic
    fun logf(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    @JvmStatic
    fun logFormat(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    @JvmStatic
    fun logFormatted(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.INFO, tag, message, args)

    /**
     * The warn aliases, logWithDetail included, log at WARN; logWithDetail adds no detail of its
     * own.
     */
    @JvmStatic
    fun warn(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.WARN, tag, message, args)

    @JvmStatic
    fun warning(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.WARN, tag, message, args)

    @JvmStatic
    fun warnf(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.WARN, tag, message, args)

    @JvmStatic
    fun logWithDetail(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.WARN, tag, message, args)

    /**
     * Every alias from here down, throwable included, logs at ERROR; throwable gets no special
     * handling by its name, only through write's single-Throwable check.
     */
    @JvmStatic
    fun error(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.ERROR, tag, message, args)

    @JvmStatic
    fun e(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.ERROR, tag, message, args)

    @JvmStatic
    fun errorf(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.ERROR, tag, message, args)

    @JvmStatic
    fun errorFormat(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.ERROR, tag, message, args)

    @JvmStatic
    fun logError(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.ERROR, tag, message, args)

    @JvmStatic
    fun throwable(tag: Log.Tag, message: String, vararg args: Any?) = write(android.util.Log.ERROR, tag, message, args)

    /**
     * Returns whatever the dispatcher returns for the message.
     */
    private fun write(priority: Int, tag: Log.Tag, message: String, args: Array<out Any?>): Int {
        // singleOrNull gives null for zero or for two or more arguments, so a Throwable among
        // several arguments is formatted like any other argument and its stack trace is not added.
        val thrown = args.singleOrNull() as? Throwable
        return when {
            // With no arguments the message is not run through formatting, so a literal percent
            // sign in it is kept as written.
            args.isEmpty() -> DebugLog.dispatcher.logMessage(priority, tag, message)
            // For example, warn(tag, "Upload failed", e) logs "Upload failed", a newline, then e's
            // stack trace; the message is not formatted, so any placeholder in it is left as
            // written.
            thrown != null -> DebugLog.dispatcher.logMessage(
                priority, tag, message + "\n" + android.util.Log.getStackTraceString(thrown)
            )
            else -> DebugLog.dispatcher.logFormatted(priority, tag, message, *args)
        }
    }
}
