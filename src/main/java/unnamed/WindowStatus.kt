package unnamed

/**
 * The floating teleprompter window's size: its own bounds or the whole screen.
 */
enum class WindowStatus {
    NORMAL,
    FULLSCREEN,
}
