package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Counts launches that did not last (BlinkInitializer raises the count at each start; it is reset
 * once the app has stayed up for a while). Too many such launches switch the app to safe mode.
 */
object CrashOnLaunchManager {
    /**
     * How long the app must run after a start before that start counts as good.
     */
    const val RESET_DELAY_MILLIS = 10_000L

    lateinit var preferences: SharedPreferences

    var isCrashOnLaunch: Boolean = false

    val scope: CoroutineScope = AppScope

    fun saveLaunchCount(count: Int) {
        preferences.edit().putInt("com.rennovel.safemode.CrashOnLaunchManager.count", count).commit()
    }

    suspend fun resetAfterDelay() {
        delay(RESET_DELAY_MILLIS)
        saveLaunchCount(0)
    }
}
