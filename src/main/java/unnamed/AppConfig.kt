package unnamed

import android.content.Context
import android.os.Build

/**
 * The app's name, id and version, read from the package once at start (VSCore).
 */
object AppConfig {
    @JvmStatic
    var appName: String = ""
        private set

    @JvmStatic
    var applicationId: String = ""
        private set

    @JvmStatic
    var versionName: String = ""
        private set

    @JvmStatic
    var versionCode: Long = 0
        private set

    /**
     * The build number is the version code.
     */
    @JvmStatic
    val buildNumber: Long
        get() = versionCode

    @JvmStatic
    fun initialize(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        applicationId = context.packageName
        versionName = info.versionName.orEmpty()
        versionCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }
}
