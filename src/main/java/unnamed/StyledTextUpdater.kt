package unnamed

import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip

class StyledTextUpdater(
    val clip: PagStyledTextClip?,
    val state: EditableValue<TextInputValue>,
) {
    suspend fun update() {
        // A null clip gives an empty text, so the cursor lands at offset zero.
        val text = clip?.text ?: ""
        val cursor = text.length
        // Place the cursor at the end of the text
        state.value = TextInputValue(text, TextRangePacking.pack(cursor, cursor))
    }
}
