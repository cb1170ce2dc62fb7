package unnamed

/**
 * The effect package a device runs: lite or standard, for Asian or other faces.
 */
enum class EffectVariant {
    LITE_ASIA,
    LITE_NOT_ASIA,
    STANDARD_ASIA,
    STANDARD_NOT_ASIA,
}
