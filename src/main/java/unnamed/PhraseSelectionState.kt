package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase

/** The phrases highlighted in the editor, by pts. */
interface PhraseSelectionState {
    fun getSelectedPts(includeExcluded: Boolean): List<Long>

    fun reset()

    fun setPhraseSelected(phrase: Phrase, selected: Boolean)

    fun hasSelection(): Boolean
}
