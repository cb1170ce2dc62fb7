package unnamed

/**
 * Teleprompter mode: AI follows the speech, non-AI scrolls on its own.
 */
enum class AiMode {
    AI_MODE,
    NON_AI_MODE,
}
