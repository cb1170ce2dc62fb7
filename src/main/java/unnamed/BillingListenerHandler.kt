/*
 * Tracks billing connection state from reflective proxy calls. With kind 0, a method named exactly
 * onBillingSetupFinished sets the shared Logger5 connection flag to true, and one whose name
 * contains onBillingServiceDisconnected sets it to false. Every call returns null, and any other
 * kind does nothing.
 */
package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

// Proxy handler for billing listener callbacks; kind 0 records whether the billing service is connected.
internal class BillingListenerHandler(
    val kind: Int,
) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        when (kind) {
            0 -> {
                if (CrashGuard.isDisabled(this)) return null
                try {
                    val m = method
                    val name = m.name
                    if (name == "onBillingSetupFinished") {
                        Logger5.connectionFlag().set(true)
                    } else if (name.contains("onBillingServiceDisconnected")) {
                        Logger5.connectionFlag().set(false)
                    }
                } catch (t: Throwable) {
                    // Any failure goes to CrashGuard, so it never escapes the proxied callback.
                    CrashGuard.reportError(this, t)
                }
                return null
            }
            else -> {
                if (CrashGuard.isDisabled(this)) return null
                return null
            }
        }
    }
}
