package unnamed

/** Saving the exported video to the album failed for [reason]; [message] tells how. */
data class ExportFailed(val reason: SaveFailReason, val message: String) : SaveState()
