package unnamed

import java.io.File
import java.io.FileFilter
import java.util.concurrent.TimeUnit

/**
 * Accepts files (not folders) last changed at most [days] days ago.
 */
class MaxAgeFilter(private val days: Int) : FileFilter {
    override fun accept(file: File): Boolean =
        file.isFile && System.currentTimeMillis() - file.lastModified() <= TimeUnit.DAYS.toMillis(days.toLong())
}
