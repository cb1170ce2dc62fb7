/*
 * Starts purchase logging once it has been enabled. It chooses the logger for billing library
 * version 2 or later when that library is declared and a feature flag allows it. Otherwise it
 * falls back to the older logger. CrashGuard can disable both methods, and it also receives
 * unexpected throwables.
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

object BillingVersionChecker {
    @JvmField
    val billingLoggingEnabled = AtomicBoolean(false)

    @JvmStatic
    fun initBillingLogging() {
        if (CrashGuard.isDisabled(BillingVersionChecker::class.java)) {
            return
        }
        try {
            // Nothing is logged until another part of the code sets this flag to true.
            if (billingLoggingEnabled.get()) {
                if (isBillingLibraryAvailable()) {
                    if (FeatureFlags.isEnabled(AppFeature.IapLoggingLib2)) {
                        BillingLibraryV2Logger.startLogging(SdkEnvironment.getApplicationContext())
                        return
                    }
                }
                InAppPurchaseLogger.startLogging()
            }
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(BillingVersionChecker::class.java, th)
        }
    }

    fun isBillingLibraryAvailable(): Boolean {
        val disabled = CrashGuard.isDisabled(this)
        if (disabled) {
            return false
        }
        try {
            val context: Context = SdkEnvironment.getApplicationContext()
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 128)
            val str =
                applicationInfo.metaData.getString("com.google.android.play.billingclient.version")
            // Only the major version is compared. For example, "5.2.1" splits into "5", "2" and
            // "1", and 5 ≥ 2 returns true, while "1.4" returns false. A non-numeric major part or
            // missing metadata throws, lands in the Exception handler, and ends as false.
            return if (str == null) {
                false
            } else str.split(".", limit = 3)[0].toInt() >= 2
        } catch (e: Exception) {
            // An unreadable or malformed version counts as no usable billing library
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(this, th)
        }
        return false
    }
}
