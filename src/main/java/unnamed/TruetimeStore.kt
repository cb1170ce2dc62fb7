package unnamed

import android.content.Context
import android.content.SharedPreferences

class TruetimeStore {

    val prefs: SharedPreferences

    /**
     * This constructor and the Context one open different preference files; putLong writes to
     * whichever was chosen.
     */
    constructor() {
        val context = AppContextHolder3.applicationContext()
        val prefs = context.getSharedPreferences(
            "com.facebook.AccessTokenManager.SharedPreferences",
            Context.MODE_PRIVATE
        )
        TokenCachingStrategyFactory()
        this.prefs = prefs
    }

    constructor(context: Context) {
        this.prefs = context.getSharedPreferences(
            "flutter_truetime",
            0
        )
    }

    fun putLong(value: Long, key: String) {
        val editor = this.prefs.edit()
        editor?.putLong(key, value)
        // apply writes to disk asynchronously; the value is readable at once.
        editor.apply()
    }

}
