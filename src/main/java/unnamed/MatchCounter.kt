package unnamed

/**
 * Counts the matches or commands a teleprompter session has seen.
 */
class MatchCounter {
    var count: Int = 0
}
