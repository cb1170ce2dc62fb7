package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The text of a delivered asset, read as UTF-8; install-time asset packs are read like the app's
 * own assets.
 */
class StringQueryTask(
    private val context: Context,
    private val key: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String =
        context.assets.open(key).bufferedReader().use { it.readText() }
}
