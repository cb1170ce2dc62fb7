package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.geometry.Rect

class CursorDrawLambda(
    val drawer: BringIntoViewRequester,
    val layout: TextFieldValue,
    val state: tsa,
    val textLayout: kua,
    val offsetMapper: OffsetMapping
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val layout = state.a_2
        val l = textLayout.a
        val d = this.layout.selection.max
        val n = offsetMapper.originalToTransformed(d)
        // An offset past the end of the text reuses the box of the last character.
        val rect = if (n < l.a.a.a.length) {
            l.b(n)
        } else if (n != 0) {
            l.b(n - 1)
        } else {
            val effectiveLineHeight = ira.b(layout.b, layout.g, layout.h)
            // the bottom edge is the height packed into the low 32 bits
            Rect(0.0f, 0.0f, 1.0f, (effectiveLineHeight and 0xffffffffL).toInt().toFloat())
        }
        drawer.bringIntoView(rect)
    }
}
