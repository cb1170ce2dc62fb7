package unnamed

import java.io.File

/**
 * The folder of one shot, whose JSON files a migration rewrites. shotPath is absolute.
 */
class ShotDataSource(val shotPath: String) {
    companion object {
        /**
         * Copies file into the shot's "backup" folder before it is overwritten, replacing an older
         * copy of the same name. A missing file leaves nothing to back up.
         */
        fun backupFile(dataSource: ShotDataSource, file: File) {
            if (file.exists()) {
                file.copyTo(File(File(dataSource.shotPath, "backup"), file.name), overwrite = true)
            }
        }

        fun ensureParentDirs(dataSource: ShotDataSource, file: File) {
            file.parentFile?.mkdirs()
        }
    }
}
