package unnamed

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry

/**
 * The file an archive entry extracts to under this directory; an entry whose name leads outside
 * it (such as "../x") is refused.
 */
fun File.resolveZipEntry(entry: ZipEntry): File {
    val file = File(this, entry.name)
    if (!file.canonicalPath.startsWith(canonicalPath + File.separator)) {
        throw IOException("Zip entry outside the target directory: ${entry.name}")
    }
    return file
}
