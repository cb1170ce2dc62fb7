package unnamed

/**
 * One clip as the editor's timeline shows it: the clip's id, the time range it covers and its type.
 */
abstract class ClipSelection(
    val id: String,
    val range: LongRange,
    val type: ClipType,
) {
    val uuid: String
        get() = id

    val clipId: String
        get() = id

    /** The same clip over another range. */
    abstract fun copyWithDuration(newDuration: LongRange): ClipSelection
}
