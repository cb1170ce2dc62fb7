/*
 * Logs a sessions DataStore CorruptionException that names the current process, then returns
 * q87(true).
 */
package unnamed

import android.app.Application
import android.os.Build
import android.os.Process
import android.util.Log

object CorruptionLogHandler : Function1<IoFailureException, q87> {
    override fun invoke(ex: IoFailureException): q87 {
        val sb = StringBuilder("CorruptionException in sessions DataStore in ")
        var s: String?
        if (Build.VERSION.SDK_INT >= 33) {
            s = Process.myProcessName()
        } else {
            if (Build.VERSION.SDK_INT < 28) {
                s = ProcessPhonemeModel.a()
                if (s == null) {
                    s = ""
                }
            } else {
                val processName = Application.getProcessName()
                s = processName ?: ProcessPhonemeModel.a()
                if (s == null) {
                    s = ""
                }
            }
        }

        sb.append(s)
        sb.append('.')
        s = sb.toString()
        Log.w("FirebaseSessionsRepo", s, ex)
        return q87(true)
    }
}
