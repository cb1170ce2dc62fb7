/*
 * Calls one of three switch composables with the stored flag and content: variants 0 and 1 treat
 * content as a Boolean callback, and any other variant, including the 2 set by the ToggleState
 * constructor, casts it to ToggleState.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class SwitchingLambda private constructor(
    val variant: Int,
    val flag: Boolean,
    val content: Any?,
    val changedBits: Int
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    constructor(state: ToggleState, flag: Boolean, changedBits: Int) : this(2, flag, state, changedBits)

    constructor(flag: Boolean, onChange: (Boolean) -> Unit, changedBits: Int, variant: Int) :
        this(variant, flag, onChange, changedBits)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer?, changed: Int) {
        // The changed argument is unused; bits come from changedBits with its lowest bit set.
        val bits = ChangedFlagsUtil.update(changedBits or 1)
        when (variant) {
            0 -> EditorUtils.modeSwitch(flag, content as (Boolean) -> Unit, composer, bits)
            1 -> SwitchRow.render(flag, content as (Boolean) -> Unit, composer, bits)
            else -> ComposableLambdas.stateSwitch(content as ToggleState, flag, composer, bits)
        }
    }
}
