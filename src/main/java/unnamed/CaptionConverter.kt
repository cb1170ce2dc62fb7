package unnamed

import com.rennovel.vlogger.android.clip.aiedit.AiText
import com.rennovel.vlogger.android.clip.entity.project.Caption

/**
 * The captions as the AI requests upload them: each caption's text (as the editor shows it, or its
 * words joined by spaces while it has shown none) with its words and their times.
 */
object CaptionConverter {
    @JvmStatic
    fun toUploadList(captions: List<Caption>): List<AiText> = captions.map { caption ->
        AiText(caption.lines.flatMap { it.phrases }.map { AiPhraseText(it.text, it.pts) }, caption.getDisplayText(" ", false))
    }
}
