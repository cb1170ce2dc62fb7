package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes an expired shot's folder (or file) at path with all it holds; true when nothing is left.
 */
class DeleteLambda(val path: String, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = File(path).deleteRecursively()
}
