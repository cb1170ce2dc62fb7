/*
 * Runs the crash guide's button: a valid guide opens its action link in a viewer activity, and any
 * failure to start it is ignored; otherwise the launch count is zeroed and the app restarts in a
 * fresh task before this process exits.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.State
import com.rennovel.safemode.service.CrashGuide

/**
 * The crash guide screen's button: opens a valid guide's link, or else resets the launch count
 * and restarts the app.
 */
class CrashGuideAction(val nav: Context, val guideState: State<*>) : () -> Unit {
    override fun invoke() {
        if ((guideState.value as CrashGuide).isValid) {
            try {
                val browser = Intent("android.intent.action.VIEW")
                browser.setData(Uri.parse((guideState.value as CrashGuide).actionLink))
                nav.startActivity(browser)
            } catch (ignored: Throwable) {
            }
        } else {
            // saveLaunchCount commits synchronously, so the zero is stored before the exit below.
            CrashOnLaunchManager.saveLaunchCount(0)
            val manager = nav.packageManager
            val launch = manager.getLaunchIntentForPackage(nav.packageName)!!
            val restart = Intent.makeRestartActivityTask(launch.getComponent())
            nav.startActivity(restart)
            Runtime.getRuntime().exit(0)
        }
    }
}
