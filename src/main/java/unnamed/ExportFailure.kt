package unnamed

/** An export that ended without a video; [code] is the [ExportError]'s code (UserCancel when the user stopped it). */
data class ExportFailure(val code: Int) : ExportStatus()
