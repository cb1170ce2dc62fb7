/*
 * Acts as an ActivityLabeler whose label is the stored message, or an empty string when unset.
 */
package unnamed

import android.content.Context

class ClientErrorReason : ActivityLabeler() {
    @JvmField
    var message: String? = null

    override fun label(context: Context) = message ?: ""

    /**
     * Two instances are equal exactly when their messages are equal, both null included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientErrorReason) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // A null message hashes to 0, so it stays consistent with equals.
        return message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ClientError(debugDescription=$message)"
    }
}
