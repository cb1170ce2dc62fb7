/*
 * A composable content lambda that, when invoked with a Composer, renders
 * CaptionDialogs.AiCaptionEnabledDialog for type 0 and CaptionDialogs.BasicDialogHost for every
 * other type, passing the two stored callbacks in the same order.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

class ContentLambda11(
    changed: Int,
    type: Int,
    trailingLambda: Function0<Unit>,
    leadingContent: Function0<Unit>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    val type: Int
    val trailingLambda: Function0<Unit>
    val changed: Int
    val leadingContent: Function0<Unit>

    init {
        this.changed = changed
        this.type = type
        this.trailingLambda = trailingLambda
        this.leadingContent = leadingContent
    }

    override fun invoke(p1: Composer, p2: Int): Unit  {
        // Both branches set the lowest bit of the stored changed flags before handing them to
        // RecomposeFlags.updateChangedFlags.
        when(type){
            0 -> return CaptionDialogs.AiCaptionEnabledDialog(trailingLambda, leadingContent, p1, RecomposeFlags.updateChangedFlags(
                changed or 1
            ))
            else -> return CaptionDialogs.BasicDialogHost(trailingLambda, leadingContent, p1, RecomposeFlags.updateChangedFlags(
                changed or 1
            ))
        }
    }
}
