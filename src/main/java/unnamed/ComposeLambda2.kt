/*
 * Holds the arguments of one of two composable calls and replays that call when invoked as a
 * Compose content lambda. kind picks the target: 0 for ComposeRenderer.render with a slot, text
 * and modifier, 1 for LayoutDirection2.provide with a style, weight and content lambda.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.TextStyle

class ComposeLambda2 : kotlin.jvm.functions.Function2<Composer, Int, Unit> {
    val kind: Int
    val seed: Long
    /**
     * first, second and third are untyped holders whose meaning depends on kind; render casts them
     * back, so they must match the constructor that set kind.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val startFlags: Int
    val endFlags: Int

    constructor(
        seed: Long,
        style: TextStyle,
        weight: Float?,
        content: kotlin.jvm.functions.Function2<*, *, *>,
        startFlags: Int,
        endFlags: Int
    ) {
        kind = 1
        this.seed = seed
        first = style
        second = weight
        third = content
        this.startFlags = startFlags
        this.endFlags = endFlags
    }

    constructor(
        slot: ComposeSlot,
        text: String,
        modifier: Modifier2,
        seed: Long,
        startFlags: Int,
        endFlags: Int
    ) {
        kind = 0
        first = slot
        second = text
        third = modifier
        this.seed = seed
        this.startFlags = startFlags
        this.endFlags = endFlags
    }

    /**
     * startFlags is passed with its lowest bit set, through updateChangedFlags, along with
     * endFlags unchanged.
     */
    fun render(composer: Composer, changed: Int) {
        when (kind) {
            0 -> ComposeRenderer.render(
                first as ComposeSlot,
                second as String,
                third as Modifier2,
                seed,
                composer,
                updateChangedFlags(startFlags or 1),
                endFlags
            )
            else -> LayoutDirection2.provide(
                seed,
                first as TextStyle,
                second as Float?,
                third as kotlin.jvm.functions.Function2<*, *, *>,
                composer,
                updateChangedFlags(startFlags or 1),
                endFlags
            )
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        render(p1, p2)
    }
}
