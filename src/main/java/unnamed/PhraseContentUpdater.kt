/*
 * Applies edited caption text to a segment as a string callback. The order of the secondary
 * constructor's arguments picks the mode. (block, viewModel) gives mode 0, which hands the update
 * to the view model through findPhraseIndex. (viewModel, block) gives mode 1, which rewrites the
 * clip held in activeWordTriggerLive directly and posts it back.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase

class PhraseContentUpdater private constructor(
    private val mode: Int,
    private val viewModel: CaptionEditViewModel,
    private val block: Segment
) : (String) -> Unit {
    constructor(block: Segment, viewModel: CaptionEditViewModel) : this(0, viewModel, block)

    constructor(viewModel: CaptionEditViewModel, block: Segment) : this(1, viewModel, block)

    override fun invoke(content: String) {
        when (mode) {
            0 -> {
                // Only a block that is new and not removed is built into a fresh Phrase with its
                // pts and duration; every other block passes the raw text instead.
                if (block.isNew && !block.isRemoved) {
                    val phrase = Phrase(content, block.pts, block.duration)
                    viewModel.findPhraseIndex(
                        BlockRef(block, 0),
                        ComposeBlock(18, viewModel, phrase)
                    )
                } else {
                    viewModel.findPhraseIndex(
                        BlockRef(block, 2),
                        ComposeBlock(19, viewModel, content)
                    )
                }
                return
            }
        }
        val tag = viewModel.activeWordTriggerLive
        // With no current clip value, nothing is changed or posted.
        val clip = tag.value ?: return
        val allPhrases = clip.lines
        var found = false
        for (item in allPhrases) {
            // Every line that holds a phrase with the block's pts gets its first such phrase
            // replaced by a copy with the new text. The list is rebuilt and reassigned rather than
            // changed in place.
            if (item.phrases.indexOfFirst { it.pts == block.pts } != -1) {
                val phrases = item.phrases.toMutableList()
                phrases[phrases.indexOfFirst { it.pts == block.pts }] = phrases[phrases.indexOfFirst {
                    it.pts == block.pts
                }].copy(phrase = content)
                item.phrases = phrases
                found = true
            }
        }
        // With no match, the text becomes a new phrase with default frame and opacity, appended to
        // the last line. With no lines it is dropped, but the clip is still posted.
        if (!found) {
            val info = KeyframeSet().apply {
                frame = AnimationFrame.DEFAULT
                opacity = AnimationOpacity.DEFAULT
            }
            val phrase = Phrase(
                phrase = content,
                pts = block.pts,
                duration = block.duration,
                animationInfo = info
            )
            val line = allPhrases.lastOrNull()
            if (line != null) {
                val phrases = line.phrases.toMutableList()
                phrases.add(phrase)
                line.phrases = phrases
            }
        }
        // postValue can be called off the main thread; observers receive the clip later on the
        // main thread.
        tag.postValue(clip)
    }
}
