package unnamed

/** The limits of the videos the transcoder takes: the longer side, the file size and the shorter side below which it keeps a video as it is. */
interface TranscodeConfig {
    fun maxVideoSide(): Int
    fun maxFileSize(): Long
    fun minTranscodeSide(): Int
}

/** The transcoder's limits when the app registers none: 3840 px, 800 MiB, 720 px. */
object DefaultTranscodeConfig : TranscodeConfig {
    override fun maxVideoSide() = 3840
    override fun maxFileSize() = 838860800L
    override fun minTranscodeSide() = 720
}
