package unnamed

/** Posts the captions as they are now; with [persist] the timeline is rebuilt and the shot's files saved. */
data class SyncAction(val persist: Boolean) : EditAction
