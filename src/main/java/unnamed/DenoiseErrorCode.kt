package unnamed

/** Why a cloud denoise stopped: the [code] and [message] the editor logs. */
enum class DenoiseErrorCode(val code: Int, val message: String) {
    UnableExtractAudioFile(1, "Unable to extract the audio file"),
    QueryConnectionFailed(2, "Query connection failed"),
    QueryAudioDenoiseFailed(3, "Audio denoise failed"),
    QueryUnknownError(4, "Query unknown error"),
    UserCancelled(5, "User cancelled"),
}
