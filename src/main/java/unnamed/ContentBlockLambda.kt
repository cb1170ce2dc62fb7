/*
 * Composable content block that forwards its stored dialog parts and colors to
 * DialogLayouts.dialogContent, or skips the whole group when the composer reports that nothing
 * changed.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class ContentBlockLambda(
    val confirmButton: Function2<Composer, Int, Unit>,
    val modifier: Modifier2,
    val text: Function2<Composer, Int, Unit>,
    val dismissButton: Function2<Composer, Int, Unit>,
    val shape: TextStyleHolder,
    val containerColor: Long,
    val contentColor: Long,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // With changed = 2 the masked bits equal 2, so a skipping composer jumps to the group end;
        // with changed = 0 the masked value is 0 and the content is always emitted.
        if ((changed and 11) != 2 || !(composer as ComposerImpl).skipping) {
            DialogLayouts.dialogContent(
                confirmButton,
                modifier,
                text,
                dismissButton,
                shape,
                containerColor,
                contentColor,
                composer,
                0,
                0,
            )
        } else {
            (composer as ComposerImpl).skipToGroupEnd()
        }
    }
}
