package unnamed

import java.io.File

/**
 * An audio track export: from [path] into [output], stopping at [endTime] microseconds (-1 for
 * the whole track) plus [endPadding].
 */
class TaskInfo(
    val path: String,
    val output: File,
    val endTime: Int,
    val endPadding: Int,
)
