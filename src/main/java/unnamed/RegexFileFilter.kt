package unnamed

import java.io.File
import java.io.FileFilter
import java.util.Date

/**
 * Accepts the diagnostics folders named by a day (yyyy-MM-dd, DiagnosticsLogger.dateFormat)
 * before the day of the given time.
 */
class RegexFileFilter(private val now: Date) : FileFilter {
    override fun accept(file: File): Boolean =
        Regex("\\d{4}-\\d{2}-\\d{2}").matches(file.name) && file.name < DiagnosticsLogger.dateFormat.format(now)
}
