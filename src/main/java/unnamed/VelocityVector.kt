/*
 * A 2D velocity packed into one Long, with x read from the high 32 bits and y from the low 32 bits
 * as float bits. The companion reads, adds, subtracts and formats such packed Longs directly.
 */
package unnamed

/**
 * Represents a velocity in 2D space with x and y components measured in pixels per second.
 */
@kotlin.jvm.JvmInline
public value class VelocityVector(public val packedValue: Long) {
    override fun toString(): String = formatVelocity(packedValue)

    /**
     * Defaults come from the current value, so copy(y = 0f) keeps x and replaces only y.
     */
    public fun copy(x: Float = VelocityVector.getX(packedValue), y: Float = getY(packedValue)): VelocityVector {
        return VelocityVector(ScopeUtils.packFloats(x, y))
    }

    public companion object {
        public val ZERO: VelocityVector = VelocityVector(ScopeUtils.packFloats(0.0f, 0.0f))

        /**
         * getX and getY return the true components only when the Long was packed with x high and y
         * low.
         */
        public fun getX(packedValue: Long): Float {
            return Float.fromBits((packedValue shr 32).toInt())
        }

        public fun getY(packedValue: Long): Float {
            return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }

        /**
         * Works component by component: a value packed as (3, 4) minus one packed as (1, 1) gives
         * (2, 3) repacked.
         */
        public fun minus(v1: Long, v2: Long): Long {
            val x = getX(v1) - getX(v2)
            val y = getY(v1) - getY(v2)
            return ScopeUtils.packFloats(x, y)
        }

        public fun plus(v1: Long, v2: Long): Long {
            val x = getX(v1) + getX(v2)
            val y = getY(v1) + getY(v2)
            return ScopeUtils.packFloats(x, y)
        }

        /**
         * A value packed as x 1.5 and y -2.0 prints as (1.5, -2.0) px/sec.
         */
        public fun formatVelocity(packedValue: Long): String {
            return "(${getX(packedValue)}, ${getY(packedValue)}) px/sec"
        }
    }
}
