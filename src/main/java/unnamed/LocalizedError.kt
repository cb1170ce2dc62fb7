package unnamed

import android.content.Context

/**
 * An error a web call or a task ends with, which the app shows as a localized message. The
 * constructor takes the error's numeric code.
 */
abstract class LocalizedError(@Suppress("UNUSED_PARAMETER") message: Int = 0) {
    abstract fun localize(context: Context): String

    fun toMessage(context: Context): String? = localize(context)

    open fun setDebugDescription(description: String?) {}
}
