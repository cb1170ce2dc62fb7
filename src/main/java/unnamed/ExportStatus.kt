package unnamed

/** State of a running export, posted by the export job to its observers; [Progress] carries the done fraction. */
abstract class ExportStatus
