/*
 * Stores every argument of one PainterResources.render call so it can be rerun later with a new
 * composer. On invoke, the change flags are rebuilt from the captured values.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import kotlinx.coroutines.CoroutineScope

/**
 * Restart lambda that calls [PainterResources.render] again with the captured arguments.
 */
class ComposableLambdaWrapper(
    val composableId: Modifier2,
    val parameterHolder: ModifierHolder,
    val styleStack: ScopeHolder,
    val ignoreSpecialKey: Boolean,
    val isBackgroundWrite: Boolean,
    val keyInputMap: FloatSource,
    val disableUndo: Boolean,
    val code: Int,
    val keyInput: CoroutineScope,
    val userInputUuid: HorizontalArrangement,
    val scrollDelta: Bias,
    val userInputEvent: Arrangement,
    val composedModel: Function1<Any?, Unit>,
    val start: Int,
    val changedFlags: Int,
    val defaults: Int,
) : (ComposerContext, Int) -> Unit {

    /**
     * The changed argument passed in is ignored. start is ORed with 1 before ChangedFlags.update,
     * so its lowest bit is always set; for example, 6 becomes 7. changedFlags goes through the
     * same update, and defaults is passed as captured.
     */
    override fun invoke(composer: ComposerContext, changed: Int) {
        PainterResources.render(
            composableId,
            parameterHolder,
            styleStack,
            ignoreSpecialKey,
            isBackgroundWrite,
            keyInputMap,
            disableUndo,
            code,
            keyInput,
            userInputUuid,
            scrollDelta,
            userInputEvent,
            composedModel,
            composer,
            ChangedFlags.update(start or 1),
            ChangedFlags.update(changedFlags),
            defaults
        )
    }
}
