package unnamed

/**
 * How much of the script the native matcher follows; value is the code it takes.
 */
enum class MatchScope(val value: Int) {
    FullScript(0),
}
