package unnamed

/** What the export preview waits on after it opened another screen. */
enum class PendingExportAction {
    Idle,
}
