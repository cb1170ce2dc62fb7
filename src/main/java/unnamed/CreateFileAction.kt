package unnamed

import java.io.File
import kotlin.jvm.internal.Ref

class CreateFileAction(val fileRef: Ref.ObjectRef<File>) : suspend (g82) -> Boolean {
    override suspend fun invoke(scope: g82): Boolean {
        // True only if the file did not exist and was created; an IOException propagates.
        return fileRef.element.createNewFile()
    }
}
