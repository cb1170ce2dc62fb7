/*
 * A GIF clip on the timeline; copying it with a new duration keeps its id and bitmap.
 */
package unnamed

import android.graphics.Bitmap

class GifTimelineItem(
    id: String,
    val bitmap: Bitmap?,
    duration: LongRange
): ClipSelection(id, duration, ClipType.Gif) {

    override fun copyWithDuration(newDuration: LongRange): ClipSelection = GifTimelineItem(id, bitmap, newDuration)

}
