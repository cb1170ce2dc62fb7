package unnamed

import android.graphics.Bitmap

/** A picture clip on the editor's timeline, shown with its placeholder bitmap. */
class PictureTimelineItem(
    id: String,
    val bitmap: Bitmap?,
    duration: LongRange
) : ClipSelection(id, duration, ClipType.Picture) {

    override fun copyWithDuration(newDuration: LongRange): ClipSelection = PictureTimelineItem(id, bitmap, newDuration)
}
