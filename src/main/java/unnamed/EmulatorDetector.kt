package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.rennovel.foundation.log.Log

/**
 * Tells whether the app runs on an emulator: by the build's fingerprint, model and hardware, or by
 * one of emulatorPackages being installed. enabled logs what was found.
 */
class EmulatorDetector {
    var enabled = false
    var emulatorPackages: List<String> = emptyList()

    /** Runs the checks on the calling thread and hands the result to callback. */
    fun detect(callback: (Boolean) -> Unit) {
        val byBuild = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.PRODUCT.startsWith("sdk")
        val packageManager = appContext?.packageManager
        val byPackage = emulatorPackages.firstOrNull { name ->
            try {
                packageManager?.getPackageInfo(name, 0) != null
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        if (enabled) Logger.debug(Log.Tag.Intelligence, "Emulator check: build %b, package %s", byBuild, byPackage)
        callback(byBuild || byPackage != null)
    }

    companion object {
        var instance: EmulatorDetector? = null
        var appContext: Context? = null
    }
}
