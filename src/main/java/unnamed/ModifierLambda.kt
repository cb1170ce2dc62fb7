/*
 * One lambda class whose kind picks how the packed offset is used: drawing a rounded shape,
 * storing a Cursor HandleInfo at the offset under HandleProperties.handleInfo, or shifting the
 * offset by 24 dp. Any other kind returns the offset unchanged.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
import androidx.compose.ui.unit.Density

class ModifierLambda(
    val kind: Int,
    val offset: Long,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val packedOffset = offset
        when (kind) {
            0 -> {
                val drawScope = p1 as DrawCacheScope
                // Half of the smaller side is passed to both the outline and the draw action, so a
                // 40 by 30 area gives 15.
                val textSize = SizeMath.minDimension(drawScope.params.size())
                val outline = StringResolver.roundedOutline(drawScope, textSize / 2.0f)
                val convertedOffset = ColorFilters.create(5, packedOffset)
                return drawScope.onDraw(AnimationFrameAction(textSize / 2, outline, convertedOffset))
            }
            1 -> {
                val receiver = p1 as MutablePreferences
                val key = HandleProperties.handleInfo
                val aiPreferencesRestoredState = HandleInfo(
                    HandleKind.Cursor,
                    packedOffset,
                    HandleAnchor.Middle,
                    true
                )
                (receiver as MutablePreferencesImpl).set(key, aiPreferencesRestoredState)
                return Unit
            }
            2 -> {
                val density = p1 as Density
                // Moves the offset 24 dp left and up, then rounds: at density 2, (100, 80) becomes
                // (52, 32). It throws if the offset is unspecified, because the getters check for
                // that.
                val inflatedBoundsRect = ComposeRuntimeError.intOffset(
                    (OffsetValue(packedOffset).coerceX - density.toPx(24.0f)).roundToInt(),
                    (OffsetValue(packedOffset).coerceY - density.toPx(24.0f)).roundToInt()
                )
                return PackedIntOffset(inflatedBoundsRect)
            }
            else -> return packedOffset
        }
    }
}
