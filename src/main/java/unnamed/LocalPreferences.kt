package unnamed

import com.tencent.mmkv.MMKV

/** The editor's flags kept on the device (MMKV): a missing one reads as null. */
object LocalPreferences {
    fun get(key: String): Boolean? = MMKV.defaultMMKV().let { if (it.containsKey(key)) it.decodeBool(key) else null }

    fun put(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }
}

fun <T> valueOrDefault(value: T?, default: T): T = value ?: default

/** The editor's caption accuracy question, asked once a project. */
fun dialogIdOf(projectId: String): String = "rate_accuracy/$projectId"
