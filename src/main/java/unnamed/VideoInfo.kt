package unnamed

/** A video handed to the transcoder: where it is read from, its name, duration (ms), size and rotation, and where it is written. */
class VideoInfo {
    var inputPath: String = ""
    var fileName: String = ""
    var duration: Long = 0L
    var width: Int = 0
    var height: Int = 0
    var rotation: Int = 0
    var outputFile: String? = null

    fun loadSource(path: String) {
        inputPath = path
    }

    override fun toString() = "VideoInfo(inputPath=$inputPath, outputFile=$outputFile)"
}
