/*
 * Turns the binder of a newly connected service into the billing interface, by calling its stub's
 * asInterface through ReflectionHelper, and stores the result in LocalContext.newService.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class BillingServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context = AppContextHolder3.current()
        var billingService: Any? = null
        // The call is skipped once CrashGuard flags ReflectionHelper; skips and thrown errors both
        // leave newService null.
        if (!CrashGuard.isCrashing(ReflectionHelper::class.java)) {
            try {
                billingService = ReflectionHelper.instance.callMethod(context, "com.android.vending.billing.IInAppBillingService\$Stub", "asInterface", null, *arrayOf<Any>(service))
            } catch (e: Throwable) {
                CrashGuard.report(ReflectionHelper::class.java, e)
            }
        }
        LocalContext.newService = billingService
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}
