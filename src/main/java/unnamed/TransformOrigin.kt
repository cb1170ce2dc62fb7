package unnamed

@JvmInline
public value class TransformOrigin(public val packedValue: Long) {
    // Horizontal fraction, stored in the high 32 bits
    public val fractionX: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    // Vertical fraction, stored in the low 32 bits
    public val fractionY: Float
        get() = Float.fromBits((packedValue and 0xffffffffL).toInt())

    public companion object {
        // Both halves hold the bits of 0.5f, so the origin is the middle on both axes.
        public val Center: TransformOrigin = TransformOrigin((0.5f.toRawBits().toLong() shl 32) or (0.5f.toRawBits().toLong() and 0xffffffffL))
    }
}
