package unnamed

/** Told how far an encoder got, in microseconds of audio. */
interface PcmEncodeCallback {
    fun onProgress(timeUs: Long)
}
