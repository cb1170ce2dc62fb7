package unnamed

import com.google.gson.Gson

/**
 * The one Gson instance of the app, built on first use.
 */
object GsonParse {
    private val instance by lazy { Gson() }

    fun getGson(): Gson = instance
}
