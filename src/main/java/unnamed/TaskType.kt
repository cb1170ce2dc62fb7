package unnamed

/**
 * What a transfer task does; the log and highlight uploads are its callers.
 */
enum class TaskType {
    Upload,
}
