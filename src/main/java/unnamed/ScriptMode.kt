package unnamed

/**
 * How the camera shows the script: over the camera, hidden, as the standalone teleprompter, or as
 * the floating teleprompter.
 */
enum class ScriptMode {
    RecordTeleprompter,
    HiddenTeleprompter,
    Teleprompter,
    HoverTeleprompter,
}
