package unnamed

/**
 * A value class representing sp or em type in one Long: the unit type sits in bits 32..39
 * and the float value in the low 32 bits.
 */
@JvmInline
value class TextUnit(val packed: Long) {

    /**
     * Bits 32..39 index UNIT_TYPES; any byte above 2 throws ArrayIndexOutOfBoundsException.
     */
    val type: TextUnitType
        get() = UNIT_TYPES[((packed and 0xFF00000000L) ushr 32).toInt()]

    val value: Float
        get() = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

    override fun toString(): String = describe(packed)

    companion object {

        // Each raw value is its index shifted left by 32, e.g. 4294967296 is 1 shl 32.
        val UNIT_TYPES =
            arrayOf(TextUnitType(0L), TextUnitType(4294967296L), TextUnitType(8589934592L))

        val UNSPECIFIED = TextUnitPacker.pack(0L, Float.NaN)
    }
}

private fun describe(packedValue: Long): String {
    val unit = TextUnit(packedValue)
    val type = unit.type
    return when {
        type == TextUnitType(0L) -> "Unspecified"
        type == TextUnitType(4294967296L) -> unit.value.toString() + ".sp"
        type == TextUnitType(8589934592L) -> unit.value.toString() + ".em"
        else -> "Invalid"
    }
}
