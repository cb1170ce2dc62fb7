package unnamed

import java.io.File
import java.io.FileFilter

/**
 * The BI batch files that are ready to upload: the numbered ones, not the open .BATCH file.
 */
class UploadFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile && !file.name.endsWith(".BATCH")
}
