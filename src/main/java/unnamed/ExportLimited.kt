package unnamed

/** The export is limited for [reason]; [remaining] exports may still go out without the limit. */
data class ExportLimited(val reason: ExportLimitReason, val remaining: Int)
