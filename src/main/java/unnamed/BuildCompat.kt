/*
 * Reports whether the device is on API 33, counting pre-release API 32 builds. When the companion
 * loads on API 30 or higher, it also passes four values to wx0.a.
 */
package unnamed

import android.os.Build
import java.util.Locale

abstract class BuildCompat {

    companion object {

        init {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 30) {
                wx0.a(30)
            }
            if (sdkInt >= 30) {
                wx0.a(31)
            }
            if (sdkInt >= 30) {
                wx0.a(33)
            }
            if (sdkInt >= 30) {
                wx0.a(1000000)
            }
        }

        // Pre-release Tiramisu builds report SDK 32 together with a non-"REL" codename.
        @JvmStatic
        fun a(): Boolean {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt < 33) {
                if (sdkInt >= 32) {
                    val codename = Build.VERSION.CODENAME
                    if ("REL" != codename) {
                        val buildCodename = codename.uppercase(Locale.ROOT)
                        val targetCodename = "Tiramisu".uppercase(Locale.ROOT)
                        // This compares uppercase text lexically. "Tiramisu" gives 0 and passes,
                        // and a later name such as "UpsideDownCake" also passes, while "Sv2" sorts
                        // earlier and fails.
                        if (buildCodename.compareTo(targetCodename) >= 0) {
                            return true
                        }
                    }
                }
                return false
            }
            return true
        }
    }
}
