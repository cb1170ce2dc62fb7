package unnamed

/** Outcome of a [MediaComposeTask]. */
enum class ComposeResult(val code: Int) {
    OK(0),
    ERROR(1),
    FILE_NOT_EXIST(2),
}
