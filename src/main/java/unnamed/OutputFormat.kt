package unnamed

/** The file an audio export writes: WAV (16-bit PCM), MP3 (LAME) or AAC (into the export's muxer). */
enum class OutputFormat {
    WAV,
    MP3,
    AAC,
}
