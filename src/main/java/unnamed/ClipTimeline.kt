/*
 * Turns a project clip into the item the editor's timeline draws. The item gets the clip's uuid
 * and a range from its start to its end. The item kind follows the clip's class: GIF and image
 * clips give their placeholder bitmap, audio its file path, and the three text kinds their text
 * with their clip type.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AudioClip
import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip

/**
 * @return Clip -> TimelineItem
 * */
fun toTimelineItem(newClip: Clip): ClipSelection {
    val uuid = newClip.uuid
    // The range includes both pts and pts + duration.
    val range = newClip.pts..newClip.pts + newClip.duration
    // The first branch whose type matches wins, so a subclass must come before its parent; any
    // other clip throws NotImplementedError. For pts 1000 and duration 500 the range is
    // 1000..1500.
    return when (val clip = newClip) {
        is GifClip -> GifTimelineItem(uuid, clip.placeholderBitmap, range)

        is ImageClip -> PictureTimelineItem(uuid, clip.placeholderBitmap, range)

        is AudioClip -> AudioTimelineItem(uuid, clip.absoluteFilePath, range)

        is TitleClip -> TimedTextItem(uuid, clip.text, range, ClipType.AiTitle)

        is PagStyledTextClip -> TimedTextItem(uuid, clip.text, range, ClipType.PagStyledText)

        is StyledTextClip -> TimedTextItem(uuid, clip.text, range)

        else -> TODO("Unsupported Clip Type: $clip")
    }
}
