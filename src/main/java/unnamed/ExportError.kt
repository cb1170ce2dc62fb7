package unnamed

/** Why an export or a merge failed; [code] is what the Dart side is told. */
enum class ExportError(val code: Int) {
    UserCancel(1),
    InsufficientStorageSpace(2),
    InvalidVideoPath(3),
    InvalidVideoTrack(4),
    InvalidVideoSize(5),
    InvalidAudioPath(6),
    InvalidAudioTrack(7),
    ExportVideoFail(8),
}
