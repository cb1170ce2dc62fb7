package unnamed

import java.io.File

/** An export that wrote its video: [file] is the exported video, [flag] whether it was made by this export. */
class ExportFinished(val file: File?, val flag: Boolean) : ExportStatus()
