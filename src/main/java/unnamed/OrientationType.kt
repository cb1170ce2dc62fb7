package unnamed

/**
 * How the floating teleprompter turns: with the device (Auto) or fixed at a rotation, stored by its
 * value.
 */
enum class OrientationType(val value: String) {
    Auto("Auto"),
    Zero("0"),
    CCW_90("90"),
    CW_90("-90"),
}
