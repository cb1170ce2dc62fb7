package unnamed

/** The file an audio extraction writes; [raw] is its value on the Dart side. */
enum class SegmentType(val raw: Int) {
    WAV(0),
    M4A(1),
}
