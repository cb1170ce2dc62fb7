/*
 * Packs two floats into one Long, with x in the high 32 bits and y in the low 32 bits; the
 * arithmetic unpacks, combines and repacks them. The companion constants are raw packed Longs, not
 * OffsetValue instances.
 */
package unnamed

import kotlin.math.sqrt

@kotlin.jvm.JvmInline
value class OffsetValue(
    val packedValue: Long
) {

    val coerceX: Float
        get() {
            // Only the exact Unspecified bit pattern fails this check, and reading either
            // coordinate of it throws IllegalStateException.
            check(this.packedValue != Unspecified) { "Offset is unspecified" }
            return Float.fromBits((this.packedValue shr 32).toInt())
        }

    val coerceY: Float
        get() {
            check(this.packedValue != Unspecified) { "Offset is unspecified" }
            return Float.fromBits((this.packedValue and 0xFFFFFFFFL).toInt())
        }

    fun copy(x: Float = coerceX, y: Float = coerceY): OffsetValue {
        return OffsetValue(ComposableLambdaFactory.offsetOf(x, y))
    }

    /**
     * Euclidean length: for example, (3, 4) gives 5.
     */
    fun getDistance(): Float {
        val x = coerceX
        val y = coerceY
        return sqrt(y * y + x * x)
    }

    /**
     * Both operands are read through the checked getters, so adding an unspecified offset throws;
     * minus and times behave the same way.
     */
    inline operator fun plus(other: OffsetValue): OffsetValue {
        val a = this.coerceX + other.coerceX
        val b = this.coerceY + other.coerceY
        return OffsetValue(ComposableLambdaFactory.offsetOf(a, b))
    }

    inline operator fun minus(other: OffsetValue): OffsetValue {
        val a = this.coerceX - other.coerceX
        val b = this.coerceY - other.coerceY
        return OffsetValue(ComposableLambdaFactory.offsetOf(a, b))
    }

    inline operator fun times(operand: Float): OffsetValue {
        return OffsetValue(ComposableLambdaFactory.offsetOf(this.coerceX * operand, this.coerceY * operand))
    }

    override fun toString(): String {
        // Uses isSpecified rather than the getter check, so an unspecified value prints as text
        // instead of throwing.
        return if (ComposableLambdaFactory.isSpecified(this.packedValue)) "Offset(${coerceX.toDisplayString()}, ${coerceY.toDisplayString()})" else "Offset.Unspecified"
    }

    companion object {
        val Zero = ComposableLambdaFactory.offsetOf(0.0f, 0.0f)

        val Infinite = ComposableLambdaFactory.offsetOf(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)

        val Unspecified = ComposableLambdaFactory.offsetOf(Float.NaN, Float.NaN)

    }
}
