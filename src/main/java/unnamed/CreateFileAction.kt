/*
 * Suspending action that creates the file currently held by fileRef, returning false if it already
 * exists.
 */
package unnamed

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class CreateFileAction(val fileRef: Ref.ObjectRef<File>) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return fileRef.element.createNewFile()
    }
}
