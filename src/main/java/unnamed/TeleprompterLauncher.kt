package unnamed

import android.content.Context

/**
 * The teleprompter overlay as Koin hands it out (TeleprompterOverlayHelper); diagnostics asks it
 * whether the hover accessibility service runs.
 */
interface TeleprompterLauncher {
    /** False when the hover service is not enabled, true when it runs, null when enabled but not running. */
    fun isHoverServiceRunning(context: Context): Boolean?
}
