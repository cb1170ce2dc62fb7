package unnamed

import java.io.File

object PathUtils {
    /** The absolute path of [name] in [dir]; [message] names the call for a null check that can't fail. */
    fun resolveAbsolutePath(dir: File, name: String, message: String): String = File(dir, name).absolutePath
}
