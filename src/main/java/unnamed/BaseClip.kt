package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.squareup.moshi.JsonClass

/**
 * A clip that shows text on the timeline; styled and PAG-styled text clips extend it.
 */
@JsonClass(generateAdapter = true)
open class BaseClip(
    var text: String,
    uuid: String,
    pts: Long,
    duration: Long,
    createdTime: Long,
    transformId: Int,
) : Clip(uuid, pts, duration, transformId, createdTime) {
    /** A clip locked by its style: it can't be selected or moved on its own. */
    var locked: Boolean = false

    /** Whether the clip's text is open in its edit panel. */
    var isEditing: Boolean = false
}
