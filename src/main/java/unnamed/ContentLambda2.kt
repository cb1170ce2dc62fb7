/*
 * Captures the arguments of a ContentHost.Content call and replays them with whichever Composer
 * invokes it.
 */
package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.jvm.functions.Function2

class ContentLambda2(val host: ContentHost, val enabled: Boolean, val visible: Boolean, val state: InteractionSource, val colors: TextFieldColorScheme, val shape: ShapeHolder, val startOffset: Float, val endOffset: Float, val flags: Int, val index: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, value: Int) {
        // The incoming Int is ignored: flags gets its lowest bit set before withChangedBit, and
        // index passes through unchanged.
        host.Content(enabled, visible, state, colors, shape, startOffset, endOffset, composer, ChangedFlagsUtil.withChangedBit(flags or 1), index)
    }
}
