package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import org.libpag.PAGFile

fun applyTextStyle(context: Context, clip: PagStyledTextClip) {
    val editableIndices = clip.pagFile.getEditableIndices(3)
    for (i in editableIndices.indices) {
        val textData = clip.pagFile.getTextData(editableIndices[i])
        var text = clip.text
        // Empty clip text is replaced by a placeholder: the title one for TitleClip, the artist
        // one for every other clip.
        if (text.isEmpty()) {
            text = context.getString(
                if (clip is TitleClip) R.string.tedit_ai_title_placeholder else R.string.tedit_artist_text_placeholder
            )
        }
        textData.text = text
        // Only the first editable layer takes the fill color
        if (i == 0) {
            textData.fillColor = clip.pagStyle.textColor
        }
        // The stroke settings go to every editable layer, unlike the fill color.
        textData.applyStroke = clip.pagStyle.strokeEnabled
        textData.strokeColor = clip.pagStyle.strokeColor
        textData.strokeWidth = clip.pagStyle.strokeWidth.toFloat()
        // The edited text data takes effect only once it is written back through replaceText.
        clip.pagFile.replaceText(editableIndices[i], textData)
    }
}

/** The style of the file's first editable text layer (3 is a text layer): font, fill and stroke. */
fun PAGFile.toStyleTemplate(): PagStyleTemplate {
    val textData = getTextData(getEditableIndices(3).firstOrNull() ?: 0)
    return PagStyleTemplate(
        textColor = textData.fillColor,
        strokeEnabled = textData.applyStroke,
        strokeColor = textData.strokeColor,
        strokeWidth = textData.strokeWidth.toInt(),
    ).apply {
        fontFamily = textData.fontFamily ?: ""
        fontStyle = textData.fontStyle ?: ""
    }
}
