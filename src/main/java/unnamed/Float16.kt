package unnamed

abstract class Float16 : Comparable<Any> {

    companion object {
        @JvmField
        val HALF_VALUE: Float

        /**
         * The two conversions' results are discarded. HALF_VALUE is 0.5f, used by the denormal
         * path.
         */
        init {
            floatToHalf(1.0f)
            floatToHalf(-1.0f)
            HALF_VALUE = Float.fromBits(0x3f000000)
        }

        /**
         * Converts a half-precision float value into a single-precision float value.
         *
         * @param h A half-precision float value
         *
         * @return The closest single-precision float value to the specified half-precision float
         *
         */
        @JvmStatic
        fun halfToFloat(h: Short): Float {
            val bits = h.toInt()

            // Sign stays at bit 15 here and is shifted 16 more to bit 31 of the float.
            val s = bits and SIGN_MASK
            val e = ((bits and 0xffff) ushr 10) and 0x1f
            val m = bits and MANTISSA_MASK

            var outE = 0
            var outM = 0
            if (e == 0) { // Denormal or 0
                if (m != 0) {
                    // Convert denorm fp16 into fp32
                    val o = Float.fromBits(m + 0x3f000000) - HALF_VALUE
                    return if (s == 0) o else -o
                }
            } else {
                outM = m shl 13
                if (e == 0x1f) { // Infinite or NaN
                    outE = 0xff
                    if (outM != 0) { // SNaNs are quieted
                        outM = outM or 0x400000
                    }
                } else {
                    // Rebias from half (15) to single (127) exponent: 127 - 15 = 112.
                    outE = e + 112
                }
            }

            return Float.fromBits((outE shl 23) or (s shl 16) or outM)
        }

        /**
         * Converts a single-precision float value into half-precision bits.
         */
        @JvmStatic
        fun floatToHalf(v: Float): Short {
            val f = v.toRawBits()

            val s = (f ushr 31)
            val e = (f ushr 23) and 0xff
            val m = f and 0x7fffff

            var outE = 0x1f
            var outM = 0
            val normalized: Int
            if (e == 0xff) { // Infinite or NaN
                if (m != 0) {
                    outM = 0x200
                }
                normalized = (s shl 15) or (outE shl 10) or outM
            } else {
                // Half exponent is e - 127 + 15. 31 or more overflows and 0 or less underflows.
                val hE = e - 112
                if (hE >= 0x1f) { // Overflow to infinity
                    outE = 0x1f
                    normalized = (s shl 15) or (outE shl 10) or outM
                } else if (hE <= 0) { // Underflow
                    outE = 0
                    if (hE >= -10) { // Denormal
                        // The implicit leading bit is restored and shifted right so the exponent
                        // becomes the half denormal minimum.
                        val hM: Int = (m or 0x800000) shr (1 - hE)
                        // Round half up
                        outM = (if ((hM and 0x1000) != 0) hM + 8192 else hM) shr 13
                    }
                    // Otherwise signed 0
                    normalized = (s shl 15) or (outE shl 10) or outM
                } else {
                    outM = m shr 13
                    // Round half up; a mantissa carry moves into the exponent
                    normalized = if ((f and 0x1000) != 0) {
                        (((hE shl 10) or outM) + 1) or (s shl 15)
                    } else {
                        outE = hE
                        (s shl 15) or (outE shl 10) or outM
                    }
                }
            }
            // Only the low 16 bits are kept.
            return normalized.toShort()
        }

        private const val MANTISSA_MASK = 0x03ff
        private const val SIGN_MASK = 0x8000
    }
}
