/*
 * Serves as a three-argument composable body where kind picks one of two behaviours. Kind 0
 * renders the captured value as a text string. Any other kind turns the captured IndicatorPosition
 * into a modifier that animates width and horizontal offset. In both branches p2 is the composer.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.unit.dp

class ComposableParamsLambda(val captured: Any?, val kind: Int) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as ComposerHandle
                // Skip when nothing changed and the composer allows skipping.
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as ComposerState).isSkipping()) {
                    composer.skipGroup()
                } else {
                    BasicTexts.render(
                        captured as String?, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070
                    )
                }
                return Unit
            }
            else -> {
                val modifier = p1 as UiModifier
                val composer = p2 as ComposerHandle
                val state = composer as ComposerState
                // startGroup must stay paired with the endGroup below, or the composer's group
                // nesting is left unbalanced.
                state.startGroup(-398757863)
                val position = captured as IndicatorPosition
                val width = position.width
                val easing = Easings.standard
                // Width and left offset use identical tween specs, so a position change resizes
                // and moves the indicator in step.
                val widthState = Animations.animateDp(width, AnimationSpecs.tween(250, 0, easing, 2), state, 0)
                val spec = AnimationSpecs.tween(250, 0, easing, 2)
                val offsetState = Animations.animateDp(position.left, spec, state, 0)
                // The width is filled first so wrapContentSize can align the indicator inside it,
                // and then the animated offset and width are applied.
                val result = modifier.then(androidx.compose.ui.Modifier.fillMaxWidth()).wrapContentSize(Alignments.alignment).offset(x = ((offsetState.value as DpValue).value).dp).width(((widthState.value as DpValue).value).dp)
                state.endGroup(false)
                return result
            }
        }
    }
}
