package unnamed

/** Where the camera screen's recording stands. */
enum class RecordState {
    Preview,
    StartCountdown,
    Recording,
    Pause,
    ResumeCountdown,
    Stop,
}
