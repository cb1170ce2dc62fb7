package unnamed

/**
 * [PlatformTextStyle] holds platform specific styles applied to text:
 * an optional span style and an optional paragraph style.
 *
 * @param spanStyle the platform specific span style, or null
 * @param paragraphStyle the platform specific paragraph style, or null
 */
class PlatformTextStyle(
    val spanStyle: h68?,
    val paragraphStyle: c68?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformTextStyle) return false

        // Both styles take part in equality, matching hashCode below.
        if (paragraphStyle != other.paragraphStyle) return false

        if (spanStyle != other.spanStyle) return false

        return true
    }

    override fun hashCode(): Int {
        // A null style hashes to 0, so two styles with both fields null are equal with equal
        // hashes.
        var result = spanStyle?.hashCode() ?: 0
        result = 31 * result + (paragraphStyle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlatformTextStyle(spanStyle=$spanStyle, paragraphSyle=$paragraphStyle)"
    }
}
