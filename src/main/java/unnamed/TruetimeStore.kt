/*
 * Wraps the private SharedPreferences file "flutter_truetime" (mode 0 is MODE_PRIVATE) and stores
 * long values.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class TruetimeStore {

    val sharedPreferences: SharedPreferences

    constructor(context: Context) {
        this.sharedPreferences = context.getSharedPreferences(
            "flutter_truetime",
            0
        )
    }

    /**
     * The value comes before the key; apply writes to disk in the background.
     */
    fun putLong(value: Long, key: String) {
        val editor = this.sharedPreferences.edit()
        editor?.putLong(key, value)
        editor.apply()
    }

}
