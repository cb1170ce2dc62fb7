/*
 * Composable body for a card slot. It pads the incoming modifier by 4 dp, fixes its height at 91
 * dp and rounds the corners by 8 dp. It then hands everything to bhd.c with a background taken
 * from hxb.a(...).d() and an inner OptionCardContent lambda built from the captured states,
 * options and callback.
 */
package unnamed

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke

/**
 * Card content for a modifier; draws a border when [startState] and [endState] share the same key.
 */
public class ComposableModifierLambda(
    public val sizeStart: MutableState<Any?>,
    public val sizeEnd: MutableState<Any?>,
    public val alphaStart: MutableState<Any?>,
    public val alphaEnd: MutableState<Any?>,
    public val startState: SelectableOption,
    public val endState: SelectableOption,
    public val onChange: Function1<Any?, Any?>,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Casts the generic arguments to modifier, composer and changed flags. Arguments of any other
     * type fail here with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = composer(p1 as Modifier, p2 as Composer, (p3 as Number).toInt())

    private fun composer(modifier: Modifier, composer: Composer, default: Int) {
        var flags = default
        // When bits 1 to 3 of the flags carry no stability information, the modifier is compared
        // against the composer's last value. The result is recorded as 4 when it changed and 2
        // when it is the same.
        if ((default and 0xe) == 0) {
            flags = default or (if ((composer as Composer).changed(modifier)) 4 else 2)
        }
        // A masked value of 18 means the modifier is unchanged and nothing else asks for
        // recomposition. In that case a skipping composer jumps past the whole body.
        if ((flags and 0x5b) == 18 && (composer as Composer).skipping) {
            composer.skipToGroupEnd()
        } else {
            val cardModifier = modifier.padding(4.dp).height(91.dp)
            val shape = RoundedCornerShape(8f.dp)
            val jv = composer as Composer
            // The conditional border is computed inside its own replaceable group, so the presence
            // or absence of the border keeps a stable slot in composition.
            jv.startReplaceableGroup(859016318)
            val border = if (startState.key() == endState.key()) {
                BorderStroke(2f.dp, accentBrush(hxb.a(jv)))
            } else {
                null
            }
            jv.endReplaceableGroup()
            val background = hxb.a(jv).d()
            // The inner content is wrapped by composableLambda under a fixed key, so it keeps its
            // identity across recompositions of this card.
            bhd.c(
                cardModifier,
                shape,
                background,
                border,
                composableLambda(jv, 115558445, true, OptionCardContent(sizeStart, sizeEnd, alphaStart, alphaEnd, endState, startState, onChange)),
                jv,
                1572864,
                40,
            )
        }
    }
}
