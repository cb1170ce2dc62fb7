package unnamed

/**
 * The floating teleprompter follows speech (AI) or scrolls at its speed.
 */
enum class ModeType {
    AI_MODE,
    NON_AI_MODE,
}
