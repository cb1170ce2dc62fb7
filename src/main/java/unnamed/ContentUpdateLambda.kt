/*
 * Composable that passes every argument unchanged, in the same order, to ToStringHelpers.render
 * and adds no logic of its own.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

@Composable
private fun ContentUpdateLambda(text: AnnotatedText, modifier: Modifier2, style: TextStyle, onResult: (Any?) -> Unit, mode: Int, enabled: Boolean, maxCount: Int, minCount: Int, entries: Map<*, *>, spec: TextUnitSpec) {
    ToStringHelpers.render(text, modifier, style, onResult, mode, enabled, maxCount, minCount, entries, spec)
}
