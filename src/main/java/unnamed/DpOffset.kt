/*
 * Packs an x and a y Dp value into one Long. getX and getY read the float bits back from the high
 * and low 32 bits, and a NaN pair marks Unspecified.
 */
package unnamed

import androidx.compose.runtime.Immutable

@Immutable
@JvmInline
value class DpOffset(
    @PublishedApi internal val packedValue: Long,
) {

    override fun toString(): String =
        toPackedString(packedValue)

    companion object {
        val Zero = packFloatPairToLong(0f, 0f)

        val Unspecified = packFloatPairToLong(Float.NaN, Float.NaN)

        fun getX(value: Long): Dp {
            // Unspecified is compared as packed bits, so this check works even though a NaN float
            // never equals itself.
            check(value != Unspecified) { "DpOffset is unspecified" }
            // high 32 bits hold x
            return Dp(Float.fromBits((value shr 32).toInt()))
        }

        fun getY(value: Long): Dp {
            check(value != Unspecified) { "DpOffset is unspecified" }
            // low 32 bits hold y
            return Dp(Float.fromBits((value and 0xFFFFFFFFL).toInt()))
        }

        // Unspecified is tested first, so getX and getY, which throw on that value, are never
        // reached with it.
        fun toPackedString(packedValue: Long): String =
            if (packedValue == Unspecified) "DpOffset.Unspecified"
            else "(${getX(packedValue)}, ${getY(packedValue)})"
    }
}
