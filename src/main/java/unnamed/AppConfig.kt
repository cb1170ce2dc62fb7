package unnamed

import android.content.Context
import android.os.Build
import java.io.File
import java.security.MessageDigest
import okio.ByteString.Companion.toByteString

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
     * The store the app is distributed through; billing is Google Play's.
     */
    @JvmStatic
    val appChannel: String = "googleplay"

    /**
     * MD5 of the installed APK, or empty when it can't be read.
     */
    @JvmStatic
    var apkChecksum: String = ""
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
        apkChecksum = runCatching {
            File(context.applicationInfo.sourceDir).inputStream().use { input ->
                val digest = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(65536)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
                digest.digest().toByteString().hex()
            }
        }.getOrDefault("")
    }
}
