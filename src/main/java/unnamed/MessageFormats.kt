package unnamed

/**
 * Builds the "m.<id>" names for the two ids of [AppContextHolder3].
 */
object MessageFormats {
    @JvmField
    val limiter = LimiterSpec(13)

    @JvmStatic
    fun formatSecondary(): String = String.format("m.%s", *arrayOf<Any?>(AppContextHolder3.secondaryId))

    @JvmStatic
    fun formatPrimary(): String = String.format("m.%s", *arrayOf<Any?>(AppContextHolder3.primaryId))
}
