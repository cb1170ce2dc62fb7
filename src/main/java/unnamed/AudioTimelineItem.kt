package unnamed

/** An audio clip on the editor's timeline, with the path of its sound file. */
class AudioTimelineItem(
    id: String,
    val filePath: String,
    duration: LongRange
) : ClipSelection(id, duration, ClipType.Audio) {

    override fun copyWithDuration(newDuration: LongRange): ClipSelection = AudioTimelineItem(id, filePath, newDuration)
}
