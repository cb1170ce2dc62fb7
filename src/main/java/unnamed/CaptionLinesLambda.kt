/*
 * Renders one caption of a list as a row of tappable phrase chips inside a lazy list item.
 * renderCaption looks up the caption by index, shades the whole row when that index equals
 * selectedIndex, and lays every phrase of every line into a single FlowRow that wraps as width
 * runs out. Each chip keeps a small remembered selection flag that draws its accent border. It
 * hands that flag, together with the phrase, the index and all three callbacks, to
 * PhraseClickAction, which is its only click handler.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption

class CaptionLinesLambda(
    private val captions: List<Caption>,
    private val selectedIndex: Int,
    private val onPhraseClick: (Phrase) -> Unit,
    private val onPhraseLongClick: (Phrase) -> Unit,
    private val onCaptionClick: () -> Unit,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun LazyItemScope.renderCaption(index: Int) {
        // List indexing throws IndexOutOfBoundsException if index is outside captions, so the
        // caller must pass an index from this same list.
        val caption = captions[index]
        // 判斷是否被選中
        val isRowSelected = index == selectedIndex
        // 設置背景色
        val baseModifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .then(
                if (isRowSelected) {
                    // The background sits between the two paddings, so the highlight skips the 8
                    // dp top gap but covers the 16 dp side and 4 dp vertical inset around the
                    // chips.
                    Modifier.background(appColors().selection)
                } else {
                    Modifier
                }
            )
            .padding(horizontal = 16.dp, vertical = 4.dp)
        FlowRow(
            modifier = baseModifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Line boundaries are not kept: phrases of all lines flow one after another and wrap
            // only by width, with 4 dp between chips and 8 dp between wrapped rows.
            caption.lines.forEach { line ->
                line.phrases.forEach { phrase ->
                    // 判斷該 phrase 是否被選中
                    val isPhraseSelected = remember(phrase.selected) { mutableStateOf(phrase.selected) }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(appColors().surface)
                            .then(
                                if (isPhraseSelected.value) {
                                    Modifier.border(2.dp, appColors().accent, RoundedCornerShape(4.dp))
                                } else {
                                    Modifier
                                }
                            )
                            .clickable(
                                onClick = PhraseClickAction(
                                    phrase,
                                    onPhraseClick,
                                    index,
                                    onPhraseLongClick,
                                    onCaptionClick,
                                    isPhraseSelected,
                                )
                            )
                            .padding(horizontal = 4.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(
                            text = phrase.text.trim('\n'),
                            color = appColors().content,
                            style = appTypography().body,
                        )
                    }
                }
            }
        }
    }
}
