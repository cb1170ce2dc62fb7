/*
 * Returns ChoreographerFrameClock when a main Looper exists, and FallbackFrameClock otherwise.
 */
package unnamed

import android.os.Looper

object MainLooperProvider : () -> Any {
    override operator fun invoke(): Any {
        return if (Looper.getMainLooper() != null) {
            ChoreographerFrameClock
        } else {
            FallbackFrameClock
        }
    }
}
