package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/** The keyword highlight panel's style: its colour, its colour switch (bold) and its super size (italic). */
class HighlightStyleState {
    val color: MutableState<Color> = mutableStateOf(Color.Unspecified)
    val bold: MutableState<Boolean> = mutableStateOf(false)
    val italic: MutableState<Boolean> = mutableStateOf(false)
}

@Composable
fun rememberHighlightStyleState(): HighlightStyleState = remember { HighlightStyleState() }

/** The template's keyword highlight, under the names the highlight panel reads it by. */
fun CaptionTemplate.highlight(): HighlightStyle = highlightStyle

val HighlightStyle.bold: Boolean get() = colorEnabled
val HighlightStyle.italic: Boolean get() = sizeEnabled
