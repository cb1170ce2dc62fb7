package unnamed

/**
 * Which of the native matchers run: commands and script, one of them, or neither.
 */
enum class MatcherWorkMode {
    DualMode,
    CommandMode,
    ScriptMode,
    RestMode,
}
