/*
 * Tracks one outstanding request by its request code and a random call id. The companion holds a
 * shared registry and a current slot.
 */
package unnamed

import android.content.Intent
import java.util.UUID

class PendingCall(val requestCode: Int) {
    companion object {
        @JvmField
        val registry = ks8()

        @JvmField
        var current: PendingCall? = null
    }

    @JvmField
    val callId: UUID = UUID.randomUUID()
    var intent: Intent? = null

    /**
     * Returns null when CrashGuard has disabled this object, or when the read throws, in which
     * case the throwable is reported first.
     */
    fun getCallId(): UUID? {
        if (CrashGuard.isDisabled(this)) {
            return null
        }
        try {
            return this.callId
        } catch (throwable: Throwable) {
            CrashGuard.report(this, throwable)
            return null
        }
    }

    /**
     * Passes this call to the shared registry under the same guard. Any throwable is reported, not
     * rethrown.
     */
    fun unregister() {
        if (CrashGuard.isDisabled(this)) {
            return
        }
        try {
            registry.s(this)
        } catch (throwable: Throwable) {
            CrashGuard.report(this, throwable)
        }
    }
}
