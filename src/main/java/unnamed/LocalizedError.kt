package unnamed

import android.content.Context

/**
 * An error a web call or a task ends with, which the app shows as a localized message. The
 * constructor takes the error's numeric code.
 */
abstract class LocalizedError(private val message: Int = 0) {
    /** The numeric code the error was made with. */
    fun code(): Int = message

    abstract fun localize(context: Context): String

    fun toMessage(context: Context): String? = localize(context)

    open fun setDebugDescription(description: String?) {}
}
