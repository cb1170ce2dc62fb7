package unnamed

import java.io.File

/**
 * File helpers the log upload calls.
 */
object FileUtils {
    /** Copies [source] over [target]; throws IOException when either can't be used. */
    fun copy(source: File, target: File) {
        source.copyTo(target, overwrite = true)
    }
}
