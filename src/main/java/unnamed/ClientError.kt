/*
 * Wraps a ClientErrorCode as a LocalizedError: the message is the code's value, the localized text
 * comes from the code, and an optional debug text takes part in equality.
 */
package unnamed

import android.content.Context

class ClientError(
    val code: ClientErrorCode
) : LocalizedError(
    message = code.value
) {
    @JvmField
    var debugDescription: String? = null

    override fun localize(context: Context): String {
        return code.localizedString(context)
    }

    override fun setDebugDescription(description: String?) {
        debugDescription = description
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientError) return false
        // Codes are compared by identity, and two null debug texts count as equal.
        if (code !== other.code) return false
        return debugDescription == other.debugDescription
    }

    override fun hashCode(): Int {
        return code.hashCode() * 31 + (debugDescription?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ClientError(code=$code, debugDescription=$debugDescription)"
    }
}
