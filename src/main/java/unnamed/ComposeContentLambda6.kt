/*
 * Captures the arguments of one of five composables so the call can be replayed later from just a
 * Composer and an int. Each secondary constructor fixes the kind and packs its arguments into the
 * five generic slots in its own order. renderContent casts the slots back according to kind and
 * forwards them. The int supplied at replay is ignored in favour of the stored flags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.updateChangedFlags

/**
 * Re-invokes one of five composables with the captured arguments; [kind] selects which.
 */
public class ComposeContentLambda6 private constructor(
    public val kind: Int,
    public val first: Any?,
    public val second: Any?,
    public val third: Any?,
    public val fourth: Any?,
    public val fifth: Any?,
    public val changed: Int,
    public val changedDefault: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 4 stores style and state in the first two slots, the callbacks in the third and fourth,
     * and the modifier in the fifth. This is the layout the else branch unpacks.
     */
    public constructor(
        modifier: Modifier,
        style: ButtonRowStyle,
        state: ButtonRowState,
        onFirst: Function0<Any?>,
        onSecond: Function0<Any?>,
        changed: Int,
        changedDefault: Int,
    ) : this(4, style, state, onFirst, onSecond, modifier, changed, changedDefault)

    /**
     * Kind 3 stores the callbacks first, then items and selection, and the modifier in the fifth
     * slot.
     */
    public constructor(
        modifier: Modifier,
        items: List<Any?>,
        selected: AudioAsset,
        onSelect: Function1<Any?, Any?>,
        onOther: Function1<Any?, Any?>,
        changed: Int,
        changedDefault: Int,
    ) : this(3, onSelect, onOther, items, selected, modifier, changed, changedDefault)

    /**
     * Kind 2 keeps its arguments in declaration order.
     */
    public constructor(
        position: BackgroundPosition,
        config: BackgroundConfig,
        cases: Set<Any?>,
        entity: Set<Any?>,
        suggestions: String,
        changed: Int,
        changedDefault: Int,
    ) : this(2, position, config, cases, entity, suggestions, changed, changedDefault)

    /**
     * Only kind 1 keeps its number in the changed slot, so updateChangedFlags is applied to changedDefault
     * instead.
     */
    public constructor(
        value: TextFieldValue,
        text: String,
        number: Int,
        onChange: Function1<Any?, Any?>,
        onFirst: Function0<Any?>,
        onSecond: Function0<Any?>,
        changedDefault: Int,
    ) : this(1, onChange, value, text, onFirst, onSecond, number, changedDefault)

    /**
     * Kind 0 moves the modifier to the fifth slot, and the four callbacks fill slots one to four.
     */
    public constructor(
        onFirst: Function1<Any?, Any?>,
        modifier: Modifier,
        onSecond: Function1<Any?, Any?>,
        onThird: Function1<Any?, Any?>,
        onFourth: Function1<Any?, Any?>,
        changed: Int,
        changedDefault: Int,
    ) : this(0, onFirst, onSecond, onThird, onFourth, modifier, changed, changedDefault)

    /**
     * Each branch must unpack the slots in exactly the order its constructor filled them. A
     * mismatch only shows up as a ClassCastException at render time. Any kind other than 0 to 3
     * falls through to the button row.
     */
    @Suppress("UNCHECKED_CAST")
    public fun renderContent(composer: Composer, default: Int) {
        when (kind) {
            // Bit 0 is set on the stored flags before updateChangedFlags in every branch, so the
            // callee is told to run rather than skip.
            0 -> renderGroup(
                first as Function1<Any?, Any?>,
                fifth as Modifier,
                second as Function1<Any?, Any?>,
                third as Function1<Any?, Any?>,
                fourth as Function1<Any?, Any?>,
                composer,
                updateChangedFlags(changed or 1),
                changedDefault,
            )
            // Kind 1 passes its stored number as an ordinary argument and gets only the adjusted
            // default flags.
            1 -> TextFieldState(
                second as TextFieldValue,
                third as String,
                changed,
                first as Function1<Any?, Any?>,
                fourth as Function0<Any?>,
                fifth as Function0<Any?>,
                composer,
                updateChangedFlags(changedDefault or 1),
            )
            2 -> BackgroundPanel(
                first as BackgroundPosition,
                second as BackgroundConfig,
                third as Set<Any?>,
                fourth as Set<Any?>,
                fifth as String,
                composer,
                updateChangedFlags(changed or 1),
                changedDefault,
            )
            3 -> AudioAssetList(
                fifth as Modifier,
                third as List<Any?>,
                fourth as AudioAsset,
                first as Function1<Any?, Any?>,
                second as Function1<Any?, Any?>,
                composer,
                updateChangedFlags(changed or 1),
                changedDefault,
            )
            else -> StyleButtonRow(
                fifth as Modifier,
                first as ButtonRowStyle,
                second as ButtonRowState,
                third as Function0<Any?>,
                fourth as Function0<Any?>,
                composer,
                updateChangedFlags(changed or 1),
                changedDefault,
            )
        }
    }

    /**
     * The incoming int is passed through, but renderContent does not read it.
     */
    override fun invoke(p1: Composer, p2: Int) {
        renderContent(p1, p2)
    }
}
