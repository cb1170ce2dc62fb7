/*
 * Renders caller content in a Row whose modifier chain ends with the given modifier. Variant 0
 * draws the Row directly. Any other variant reads the layout direction from the current
 * LayoutConfig and draws a variant-0 copy inside TextButtonFactory.provide.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class LayoutContent(
    val modifier: vt7,
    val content: @Composable (RowScope.() -> Unit),
    val variant: Int,
) {
    @Composable
    fun render() {
        when (variant) {
            0 -> {
                Row(
                    modifier = androidx.compose.foundation.layout.a.o(
                        androidx.compose.foundation.layout.d.a(Modifier, sy0.b, sy0.c),
                        modifier,
                    ),
                    horizontalArrangement = s20.e,
                    verticalAlignment = dy0.l,
                ) {
                    content()
                }
            }
            else -> {
                val composer = ArrangementHolder.local
                // The cast throws if the current value is not a LayoutConfig.
                val layoutDir = (composer.current as LayoutConfig).layoutDir
                TextButtonFactory.provide(layoutDir) {
                    LayoutContent(modifier, content, 0).render()
                }
            }
        }
    }
}
