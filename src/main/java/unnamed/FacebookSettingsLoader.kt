/*
 * Refreshes a cached set of strings from FacebookAppInfo.loadVersions, then warns when nothing
 * usable was loaded. refresh is synchronized on the instance, so concurrent callers see one load
 * at a time and share cachedSet. Loading is skipped while CrashGuard blocks FacebookAppInfo, and
 * any load error is reported to CrashGuard. The warning only fires for a FacebookNativeApp of kind
 * 2 when the app targets API 30 or higher.
 */
package unnamed

import android.util.Log
import java.util.TreeSet

abstract class FacebookSettingsLoader {
    var cachedSet: TreeSet<String?>? = null

    @Synchronized
    fun refresh(sdkInitialized: Boolean) {
        // A non-empty cached set is kept unless the caller forces a reload. For example,
        // sdkInitialized false with cachedSet {"a"} skips loading, while a null or empty set
        // always reloads.
        if (sdkInitialized || cachedSet == null || cachedSet!!.isEmpty()) {
            cachedSet = if (!CrashGuard.isBlocked(FacebookAppInfo::class.java)) {
                try {
                    FacebookAppInfo.loadVersions(this)
                } catch (e: Throwable) {
                    CrashGuard.handle(FacebookAppInfo::class.java, e)
                    // Caching null here means the next refresh tries the load again.
                    null
                }
            } else {
                null
            }
        }
        // A blocked or failed load leaves current null, so the warning check below also runs in
        // that case.
        val current = cachedSet
        if (current == null || current.isEmpty()) {
            // only the variant of kind 2 warns about missing package visibility declarations
            when ((this as FacebookNativeApp).kind) {
                2 -> {
                    // API 30 is where package visibility rules start to apply, so older target
                    // SDKs skip the warning.
                    if (SdkEnvironment.getApplicationContext().applicationInfo.targetSdkVersion >= 30) {
                        var logTag: String? = null
                        if (!CrashGuard.isBlocked(FacebookAppInfo::class.java)) {
                            try {
                                logTag = "wa7"
                            } catch (e: Throwable) {
                                CrashGuard.handle(FacebookAppInfo::class.java, e)
                            }
                        }
                        // If CrashGuard blocks FacebookAppInfo, logTag stays null and the warning
                        // is still logged.
                        Log.w(
                            logTag,
                            "Apps that target Android API 30+ (Android 11+) cannot call Facebook " +
                                    "native apps unless the package visibility needs are declared. Please follow " +
                                    "https://developers.facebook.com/docs/android/troubleshooting/#faq_267321845055988 " +
                                    "to make the declaration."
                        )
                    }
                }
                else -> {}
            }
        }
    }

    abstract val tag: String?
}
