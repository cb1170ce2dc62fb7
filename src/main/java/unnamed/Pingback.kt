/*
 * Process-wide holder where pingbackCollector is lateinit and must be assigned before first read.
 */
package unnamed

import android.content.SharedPreferences
import java.util.HashMap

object Pingback {
    lateinit var pingbackCollector: PingbackCollector
    var preference: SharedPreferences? = null
    private val reserved = HashMap<Any?, Any?>()
    var cache = HashMap<Any?, Any?>()
}
