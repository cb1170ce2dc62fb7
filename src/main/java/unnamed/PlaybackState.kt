package unnamed

/**
 * Where the standalone teleprompter is: previewing the script (AI or auto-scroll), counting down,
 * following speech, paused, or idle before a script is loaded.
 */
enum class PlaybackState {
    Idle,
    Preview,
    NonAIPreview,
    Countdown,
    Matching,
    Pause,
}
