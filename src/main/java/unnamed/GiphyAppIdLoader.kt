/*
 * Reads an app id from the manifest's application meta-data and uses it to configure the GIPHY SDK
 * when the coroutine runs. API 33 and later use the flag-object query, and earlier versions use
 * the deprecated int flag.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import kotlinx.coroutines.CoroutineScope

class GiphyAppIdLoader(val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val appInfo: ApplicationInfo =
            if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    AppInfoFlags.metaData()
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            }
        val bundle = appInfo.metaData
        // If the meta-data or the key is missing, this throws NullPointerException before the SDK
        // is configured.
        val giphyAppId = bundle?.getString("com.rennovel.giphy_app_id")!!
        GiphySdkInitializer.configure(context, giphyAppId, false, null, 28)
    }
}
