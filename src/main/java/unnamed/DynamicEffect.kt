package unnamed

/** A caption's automatic movement: scaling, and a random rotation per caption. */
data class DynamicEffect(
    val scale: Boolean = false,
    val rotate: Boolean = false,
)
