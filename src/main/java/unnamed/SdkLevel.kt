package unnamed

import android.os.Build

/** The device's Android API level. */
object SdkLevel {
    val current: Int get() = Build.VERSION.SDK_INT
}
