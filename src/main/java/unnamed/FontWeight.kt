package unnamed

/**
 * The thickness of glyphs.
 *
 * The normal font weight is [FontWeight.Normal]. A font that is lighter than normal
 * would be [FontWeight.Light] while a font that is bolder than normal would be
 * [FontWeight.Medium].
 */
data class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // Construction throws IllegalArgumentException for weights outside 1..1000.
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    fun compareWeight(other: FontWeight): Int {
        return weight.compareTo(other.weight)
    }

    /**
     * Ordering uses only the numeric weight, so Bold (700) sorts after Normal (400).
     */
    override fun compareTo(other: FontWeight): Int {
        return compareWeight(other)
    }

    /**
     * Each named weight is 100 above the previous one: Light 300, Regular 400, Medium 500,
     * SemiBold 600, Bold 700, ExtraBold 800, Black 900. Normal and MediumWeight are aliases.
     */
    companion object {
        /** Light  */
        val Light = FontWeight(300)

        /**
         * Regular weight
         */
        val Regular = Light.run { FontWeight(weight + 100) }

        /**
         * Regular weight
         */
        val Normal = Regular

        /**
         * Medium weight
         */
        val Medium = Regular.run { FontWeight(weight + 100) }

        /**
         * Medium weight
         */
        val MediumWeight = Medium

        /** Semi-bold  */
        val SemiBold = Medium.run { FontWeight(weight + 100) }

        /** Bold  */
        val Bold = SemiBold.run { FontWeight(weight + 100) }

        /** Extra-bold  */
        val ExtraBold = Bold.run { FontWeight(weight + 100) }

        /** Black, the most thick  */
        val Black = ExtraBold.run { FontWeight(weight + 100) }

        /** The list of font weights that range from 100 to 900 */
        val AllWeights: List<FontWeight> = listOf(
            FontWeight(100), FontWeight(200),
            Light, Normal, MediumWeight, SemiBold,
            Bold, ExtraBold, Black
        )
    }
}
